/*
 * Walks the online inquiry flow end to end against AppServer. It covers the sign-in and due-date
 * gates on the question list, list states that depend on membership, and asking and answering with
 * text and pictures. It also covers answers delivered by push, closing a question, and the
 * free-inquiry hand-off. setUp resets the DaoFactory session, starts a server and reuses the
 * UserManager singleton, so each test sets up the user state it needs. Screens send requests on
 * ConfigLoader's request thread, so the test calls TestSupport.awaitServer after each such action
 * before asserting. The next activity is always built from the intent the previous one started.
 */
package com.altetor.contraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altetor.contraction.R;
import com.altetor.contraction.TestSupport;
import com.altetor.contraction.data.DaoFactory;
import com.altetor.contraction.util.Constants;
import com.altetor.contraction.util.FileUtils;
import com.altetor.contraction.util.UserManager;
import com.altetor.contraction.widget.SelectPicPopupWindow;
import com.altetor.server.AppServer;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class InquiryTest {

    private AppServer server;
    private UserManager user;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        server = TestSupport.startServer();
        // Robolectric's SystemClock keeps its own time; setting it to the wall clock keeps
        // SystemClock-based times in line with System.currentTimeMillis and Calendar, which the
        // due dates below use.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        user = UserManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn() {
        // newUser registers a user on the server and returns its id. A due date 100 days ahead
        // means no date picker appears. The 100L keeps the product, 8,640,000,000 ms, from
        // overflowing int.
        user.setUserId(server.newUser());
        user.setExpectedDateOfChildbirth(System.currentTimeMillis() + 100L * 86400000);
    }

    /**
     * Waits for the requests the activity sends while it is created, so callers can check
     * server-fed views at once.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.awaitServer();
        return activity;
    }

    private static Intent question(String id) {
        // An empty questionID opens a screen for a new question; a known id opens that question's
        // conversation.
        return new Intent().putExtra("questionID", id);
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListAdapter rows(Activity activity, int id) {
        return ((ListView) activity.findViewById(id)).getAdapter();
    }

    private static void send(InquiryQuestionDetailActivity detail, String text) throws Exception {
        // Writes the text straight into the detail's input field, sends it, then waits for the
        // send request to finish.
        detail.inputEditText.setText(text);
        detail.findViewById(R.id.send_text_button).performClick();
        TestSupport.awaitServer();
    }

    // 推送来的医生回答（JPushReceiver 收下）
    private static void pushAnswer(String id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The action, package and category match what the app's push receiver listens for; the
        // extra is the JSON payload naming the answered question.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, "{\"questionID\":\"" + id + "\"}"));
        // idle delivers the broadcast on the main thread; awaitServer then waits for the fetch
        // that the receiver starts.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.awaitServer();
    }

    @Test
    public void signInAndDueDateComeFirstThenTheContractionIsAsked() throws Exception {
        Intent abnormal = new Intent().putExtra("abnormalContraction", 330);
        InquiryQuestionActivity list = open(InquiryQuestionActivity.class, abnormal);
        // With no user signed in, the list asks for login first and does not go on to the
        // question.
        assertEquals(Constants.LOGIN_REQUEST_CODE, shadowOf(list).getNextStartedActivityForResult().requestCode);
        // Cleared so that later reads see only what the signed-in list starts.
        shadowOf(list).clearNextStartedActivities();

        user.setUserId(server.newUser());
        ActivityController<InquiryQuestionActivity> controller =
                Robolectric.buildActivity(InquiryQuestionActivity.class, abnormal).setup();
        TestSupport.awaitServer();
        list = controller.recreate().get(); // 选日期时旋转屏幕
        // The picker is found again by the tag datepicker after recreation, so it must have been
        // restored with the activity.
        View picker = list.getSupportFragmentManager().findFragmentByTag("datepicker").getView();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, 73); // 280 - 73 = 207 天：29 周 4 天
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(
                due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.date_picker_done).performClick();
        // Confirming stores the date at once; idle then runs what the click posted before the
        // fragment check.
        assertTrue(user.hasExpectedDate());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.getSupportFragmentManager().findFragmentByTag("datepicker")); // 没有第二个日期框

        Activity detail = open(InquiryQuestionDetailActivity.class, shadowOf(list).getNextStartedActivity());
        // The extra 330 seconds shows as 5 minutes 30 seconds, and a due date 73 days ahead shows
        // as 29 weeks 4 days, in the prefilled message.
        assertEquals(detail.getString(R.string.begin_mupi_text, "29周4天", "5分30秒"), text(detail, R.id.input_message));
        assertNull(shadowOf(controller.recreate().get()).getNextStartedActivity()); // 再旋转也不再打开
    }

    @Test
    public void membershipDecidesBetweenListGuideAndPrompt() throws Exception {
        signIn();
        server.members.add(user.getUserId());
        ActivityController<InquiryQuestionActivity> controller =
                Robolectric.buildActivity(InquiryQuestionActivity.class).setup();
        TestSupport.awaitServer();
        InquiryQuestionActivity list = controller.get();
        // A member with no questions sees the empty image and not the guide.
        assertEquals(View.VISIBLE, shown(list, R.id.empty_image));
        assertEquals(View.GONE, shown(list, R.id.guide_scroll_layout));

        server.members.clear();
        // Pausing and resuming makes the list query the server again; once membership is gone, the
        // guide replaces the content.
        controller.pause().resume();
        TestSupport.awaitServer();
        assertEquals(View.VISIBLE, shown(list, R.id.guide_scroll_layout));
        assertEquals(View.GONE, shown(list, R.id.content_layout));

        // Asking from a new-question screen gives the non-member one question; the list then shows
        // the prompt and disables asking.
        send(open(InquiryQuestionDetailActivity.class, question("")), "胎动少了怎么办");
        controller.pause().resume();
        TestSupport.awaitServer();
        assertEquals(View.VISIBLE, shown(list, R.id.prompt_layout));
        assertFalse(list.findViewById(R.id.ask).isEnabled());
        assertEquals(1, rows(list, R.id.question_list).getCount());
        controller.pause();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver instanceof LoginStateReceiver)); // onCreate 注册的也已注销
    }

    @Test
    public void askAnswerFurtherTextPictureAndClose() throws Exception {
        signIn();
        ActivityController<InquiryQuestionDetailActivity> asking =
                Robolectric.buildActivity(InquiryQuestionDetailActivity.class, question("")).setup();
        InquiryQuestionDetailActivity detail = asking.get();
        assertEquals(detail.getString(R.string.begin_ask), text(detail, R.id.input_message));
        send(detail, "宝宝胎动减少怎么办");
        // The id the server assigned to the new question, used below to answer, push and close it.
        String id = detail.questionId;
        assertEquals("宝宝胎动减少怎么办", server.questions.get(id).getString("text"));
        // The input box is cleared after sending, and no doctor line shows before an answer
        // arrives.
        assertEquals("", text(detail, R.id.input_message));
        assertEquals(View.GONE, shown(detail, R.id.clinic_info));

        asking.pause(); // 回到列表
        InquiryQuestionActivity list = open(InquiryQuestionActivity.class, new Intent());
        // server.answer stores a doctor's reply with department and name; the open list learns of
        // it only through the push that follows.
        server.answer(id, "妇产科", "李华", "请左侧卧数胎动");
        pushAnswer(id); // 列表开着时推送来回答
        View row = rows(list, R.id.question_list).getView(0, null, null);
        // The pushed answer marks the question's row as new while the list is open.
        assertEquals(View.VISIBLE, row.findViewById(R.id.question_new).getVisibility());
        row.performClick();

        ActivityController<InquiryQuestionDetailActivity> controller = Robolectric.buildActivity(
                InquiryQuestionDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        detail = controller.get();
        TestSupport.awaitServer();
        send(detail, "好的，谢谢");
        // 最后一句是用户问的：医生一行仍是回答过的医生
        assertEquals("妇产科 李华医生为您解答", text(detail, R.id.clinic_info));

        // A small temporary file is the picture the gallery will return.
        File picture = File.createTempFile("picture", ".jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // The send-picture button opens SelectPicPopupWindow for a result. The test builds that
        // popup, picks the gallery and hands the popup's result code back to the detail, which
        // then starts an ACTION_PICK request.
        detail.findViewById(R.id.send_picture_button).performClick();
        IntentForResult menu = shadowOf(detail).getNextStartedActivityForResult();
        Activity popup = Robolectric.buildActivity(SelectPicPopupWindow.class, menu.intent).setup().get();
        popup.findViewById(R.id.pick_gallery).performClick();
        shadowOf(detail).receiveResult(menu.intent, shadowOf(popup).getResultCode(), null);
        IntentForResult gallery = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Returning the file URI uploads the picture, so the conversation holds four sentences:
        // the question, the answer, the follow-up text and the picture.
        shadowOf(detail).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.awaitServer();

        ListAdapter sentences = rows(detail, R.id.message_list);
        assertEquals(4, sentences.getCount());
        assertEquals("请左侧卧数胎动", ((TextView) sentences.getView(1, null, null).findViewById(R.id.sentence_text)).getText());
        // A picture sentence shows its image view and hides its text view.
        View pictureRow = sentences.getView(3, null, null);
        assertEquals(View.VISIBLE, pictureRow.findViewById(R.id.sentence_picture).getVisibility());
        assertEquals(View.GONE, pictureRow.findViewById(R.id.sentence_text).getVisibility());

        server.answer(id, "妇产科", "李华", "收到图片");
        pushAnswer(id); // 对话开着时推送来回答
        // A push while the conversation is open adds the new answer, making five sentences.
        assertEquals(5, rows(detail, R.id.message_list).getCount());

        // The camera path needs mounted external storage and a cache directory. The image.jpg
        // already there must not be sent when the camera is cancelled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(FileUtils.getCacheDir()).mkdirs();
        Files.write(new File(FileUtils.getCacheDir() + "image.jpg").toPath(), new byte[] {4, 5}); // 上次拍的照片
        detail.findViewById(R.id.send_picture_button).performClick();
        // The first result chooses the camera in the popup and the second cancels the camera, so
        // nothing is uploaded.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Constants.RESULT_TAKE_PHOTO, null);
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        TestSupport.awaitServer();
        assertEquals(5, rows(detail, R.id.message_list).getCount()); // 取消拍照什么也不发

        // After the server closes the question, resume cycles refresh the detail, and the bottom
        // input bar ends up hidden.
        server.close(id);
        controller.pause().resume();
        TestSupport.awaitServer();
        controller.pause().resume();
        assertEquals(View.GONE, shown(detail, R.id.bottom_layout));

        DaoFactory.getQuestionDao(detail).deleteAll(); // 本机没有的问题（如推送来的）：从服务器取回
        // With the local copy gone, opening by id rebuilds all five sentences from the server.
        assertEquals(5, rows(open(InquiryQuestionDetailActivity.class, question(id)), R.id.message_list).getCount());
    }

    @Test
    public void freeInquiryGoesOnToTheFetalMovementQuestion() throws Exception {
        signIn();
        // The abnormalFetalmovement text is carried from the free-inquiry screen through the list
        // into the new question's input.
        Intent abnormal = new Intent().putExtra("abnormalFetalmovement", "这一小时胎动只有2次");
        Activity free = open(GetFreeInquiryActivity.class, abnormal);
        free.findViewById(R.id.inquiry_button).performClick();
        // The inquiry button shows wechat_popup and starts an activity in the com.tencent.mm
        // package.
        assertEquals(View.VISIBLE, shown(free, R.id.wechat_popup));
        assertEquals("com.tencent.mm", shadowOf(free).getNextStartedActivity().getComponent().getPackageName());

        free.findViewById(R.id.text_positive).performClick();
        // Confirming marks the free inquiry as used in the user_info preferences, finishes the
        // screen and starts the question list.
        assertTrue(free.getSharedPreferences("user_info", 0).getBoolean("free_inquiry_used", false));
        assertTrue(free.isFinishing());
        Activity list = open(InquiryQuestionActivity.class, shadowOf(free).getNextStartedActivity());
        Activity detail = open(InquiryQuestionDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("这一小时胎动只有2次", text(detail, R.id.input_message));
    }
}
