/*
 * Activity offering gallery, camera and cancel choices. Any tap sets a result code and finishes,
 * so the page that opened it learns the choice in onActivityResult.
 */
package com.altetor.contraction.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.altetor.contraction.R;
import com.altetor.contraction.util.Constants;

/**
 * 发图片的来源：从相册选或拍照，结果交回打开它的页面
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_select_pic);
        findViewById(R.id.pick_gallery).setOnClickListener(this);
        findViewById(R.id.take_photo).setOnClickListener(this);
        findViewById(R.id.pick_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pick_gallery) {
            setResult(Constants.RESULT_PICK_GALLERY);
        } else if (v.getId() == R.id.take_photo) {
            setResult(Constants.RESULT_TAKE_PHOTO);
        }
        // Cancel sets no result, so the caller receives the default RESULT_CANCELED.
        finish();
    }
}
