/*
 * Draws the last seven days of sessions as a bar chart in a custom view that the fragment builds.
 * refresh loads the sessions since now minus SPAN, reverses their order and hands them to
 * ChartView, which scales each bar against the largest valid count when it draws.
 */
package com.altetor.contraction.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altetor.contraction.R;
import com.altetor.contraction.data.FetalMovementDaoExtend;
import com.altetor.contraction.data.model.FetalMovement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * “趋势”标签：近7天每次胎动记录的有效胎动数，按时间从左到右画成柱
 */
public class ChartFragment extends BaseTabFragment {
	/**
	 * Seven days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000.
	 */
	static final long SPAN = 7 * 24 * 60 * 60 * 1000L;

	ChartView chart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		chart = new ChartView(getActivity());
		refresh();
		return chart;
	}

	@Override
	void refresh() {
		// Copied into a new ArrayList so the reverse below changes only this copy; after the
		// reverse, index 0 is drawn leftmost.
		List<FetalMovement> sessions = new ArrayList<FetalMovement>(FetalMovementDaoExtend.getFetalMovementAfterDay(
				getActivity(), userId(), System.currentTimeMillis() - SPAN));
		Collections.reverse(sessions);
		chart.sessions = sessions;
		chart.invalidate();
	}

	static class ChartView extends View {
		List<FetalMovement> sessions = new ArrayList<FetalMovement>();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ChartView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float density = getResources().getDisplayMetrics().density;
			float top = 48 * density;
			float bottom = getHeight() - 30 * density;
			paint.setTextSize(14 * density);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(getResources().getColor(R.color.blue_text));
			canvas.drawText(getResources().getString(R.string.fetal_chart_title), 16 * density, 24 * density, paint);
			if (sessions.isEmpty()) {
				return;
			}
			// Starting at 1 keeps the division below from dividing by zero when no session has a
			// valid movement; those bars get zero height.
			int max = 1;
			for (FetalMovement session : sessions) {
				max = Math.max(max, session.getTotalValidNum());
			}
			// Each session gets an equal slot of the width less a 16dp margin on each side: at
			// density 2, a 720px width and 4 sessions, (720 - 64) / 4 = 164px.
			float width = (getWidth() - 32 * density) / sessions.size();
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < sessions.size(); i++) {
				FetalMovement session = sessions.get(i);
				float center = 16 * density + width * (i + 0.5f);
				float height = (bottom - top) * session.getTotalValidNum() / max;
				paint.setColor(getResources().getColor(R.color.tab_purple));
				// Each bar is half a slot wide and centred in it; a count of 10 against a max of
				// 20 fills half the height between top and bottom.
				canvas.drawRect(center - width / 4, bottom - height, center + width / 4, bottom, paint);
				paint.setColor(getResources().getColor(R.color.text_gray));
				canvas.drawText(String.valueOf(session.getTotalValidNum()), center, bottom - height - 4 * density, paint);
				// Takes characters 5 to 9 of the day string, so that string must be at least 10
				// characters long.
				canvas.drawText(session.getStrDay().substring(5, 10), center, bottom + 20 * density, paint);
			}
		}
	}
}
