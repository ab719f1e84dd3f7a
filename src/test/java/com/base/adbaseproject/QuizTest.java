/*
 * Robolectric tests for four quiz screens: two multiple-choice screens (text or picture subject),
 * a screen with a typed answer (DengMiActivity) and a fill-the-blank screen (DetailActivity). Each
 * test loads the same asset JSON the screen uses through FileUtils.getAssetsFile and compares the
 * views with each LocalBean level. Ad outcomes are checked through AdLoadEvent posts, which onAd
 * records in events as from:type:state strings. Tests clear events before the steps they assert.
 * Delayed ad work is driven by idling the main looper for a set time, and open dialogs are read
 * through ShadowAlertDialog's latest dialog.
 */
package com.base.adbaseproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.ad.AdLoadManager;
import com.base.adbaseproject.bean.LocalBean;
import com.base.adbaseproject.event.AdLoadEvent;
import com.base.adbaseproject.utils.DataUtils;
import com.base.adbaseproject.utils.FileUtils;
import com.base.adbaseproject.utils.MmKvManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Controllers created in this test; tearDown destroys each.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();
    /**
     * Entries such as "most:4:1": source screen, ad type value and load state, in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    private final AdConfigManager cfg = AdConfigManager.getInstance();

    @Before
    public void setUp() {
        TestSupport.setUp();
        // Fk checks are off by default; only the checked-reward test turns them on.
        cfg.setAdFkState(0);
        // Set to 1 for every test; the reveal tests expect a type 4 event straight after each type
        // 1 event.
        AdLoadManager.getInstance().setInsertAdAfterJiLi(1);
        // A checked request makes GroMore (first by priority) the platform a direct banner load uses.
        AdLoadManager.getInstance().startCheckAd(open(Activity.class), 3);
        // Registered after the check, so events posted during the check itself are not recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : built) c.destroy();
        // EventBus.getDefault() is process-wide; unregistering stops this test instance from
        // receiving events posted in later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The default thread mode delivers the event on the posting thread, so events is filled in the
     * order the ads report.
     */
    @Subscribe
    public void onAd(AdLoadEvent e) {
        events.add(e.getFromType() + ":" + e.getAdTypeValue() + ":" + e.getAdLoadState());
    }

    private <T extends Activity> T open(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        built.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the drawable was created from, so marks and pictures are compared by
     * resource id.
     */
    private static int res(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns null when no alert exists or the latest one is dismissed, so assertNull(showing())
     * means no alert is open.
     */
    private static AlertDialog showing() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    private static String title(AlertDialog d) {
        return shadowOf(d).getTitle().toString();
    }

    /**
     * Checks the button label before clicking, then idles so the work the click posts runs before
     * the next assert.
     */
    private static void press(AlertDialog d, int which, String label) {
        assertEquals(label, d.getButton(which).getText().toString());
        d.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A wrong pick asks an interstitial that shows and closes without revealing anything. */
    private void assertInterstitialOnly(String from) {
        ShadowLooper.idleMainLooper();
        // Exactly one entry: the interstitial loaded, and no reward ad ran.
        assertEquals(Collections.singletonList(from + ":4:1"), events);
        // The latest dialog, for example the loading view, is closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(showing());
        // Cleared so the next check starts from an empty list.
        events.clear();
    }

    /** Marks, refusal without the right option, interstitial on a wrong one, success at the end. */
    private void playChoiceQuiz(Activity a, String asset, String from) {
        // Same asset the screen reads, so the level order matches.
        List<LocalBean> data = FileUtils.getAssetsFile(a, asset);
        LinearLayout rows = a.findViewById(R.id.llSelect);
        events.clear();
        for (int level = 0; level < data.size(); level++) {
            LocalBean bean = data.get(level);
            // The counter is 1-based: level index 0 shows "1".
            assertEquals(String.valueOf(level + 1), text(a, R.id.tvGuanKa));
            if (a instanceof PictureActivity) {
                int picture = res(a.findViewById(R.id.ivImg));
                assertEquals(DataUtils.getDrawableId(bean.getSubject()), picture);
                // Rules out the default icon, so a subject with no matching drawable fails even if
                // both sides resolve to that fallback.
                assertNotEquals(R.mipmap.default_icon, picture);
            } else {
                assertEquals(bean.getSubject(), text(a, R.id.tvTitle));
            }
            LinearLayout right = null;
            LinearLayout wrong = null;
            // Each row holds an icon at child 0 and the option text at child 1. Every row starts
            // with the default icon. With several wrong options, wrong ends as the last
            // non-matching row.
            for (int i = 0; i < rows.getChildCount(); i++) {
                LinearLayout row = (LinearLayout) rows.getChildAt(i);
                assertEquals(R.mipmap.default_icon, res((ImageView) row.getChildAt(0)));
                String item = ((TextView) row.getChildAt(1)).getText().toString();
                assertEquals(bean.getItemList().get(i), item);
                if (item.equals(bean.getCorrectStr())) right = row; else wrong = row;
            }
            // Reset so the latest toast is the one this click shows.
            ShadowToast.reset();
            a.findViewById(R.id.tvNextStep).performClick();
            assertEquals("请选择正确答案", ShadowToast.getTextOfLatestToast());
            // A wrong pick marks that row with the error icon and only triggers an interstitial.
            wrong.performClick();
            assertEquals(R.mipmap.error_icon, res((ImageView) wrong.getChildAt(0)));
            assertInterstitialOnly(from);
            ShadowToast.reset();
            // Next is still refused after a wrong pick.
            a.findViewById(R.id.tvNextStep).performClick();
            assertEquals("请选择正确答案", ShadowToast.getTextOfLatestToast());
            right.performClick();
            assertEquals(R.mipmap.right_icon, res((ImageView) right.getChildAt(0)));
            // Picking the right option clears the earlier error mark.
            assertEquals(R.mipmap.default_icon, res((ImageView) wrong.getChildAt(0)));
            a.findViewById(R.id.tvNextStep).performClick();
        }
        // After the last level the success dialog shows, and the counter stays at the last level's
        // number instead of going past it.
        assertEquals("恭喜通关", title(showing()));
        assertEquals(String.valueOf(data.size()), text(a, R.id.tvGuanKa));
    }

    /** Tip after a reward video (then the follow-up interstitial), answer for free with ads off. */
    private AlertDialog revealTipThenAnswer(Activity a, LocalBean bean, String from) {
        a.findViewById(R.id.ivTipAnswer).performClick();
        // The tip dialog appears only after the reward flow finishes, which can lag the click.
        TestSupport.waitFor(() -> showing() != null);
        assertEquals(bean.getTips(), message(showing()));
        // Advancing 6 s lets the delayed follow-up interstitial run, so events then holds exactly
        // the reward (1) and interstitial (4) entries.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(from + ":1:1", from + ":4:1"), events);
        press(showing(), BUTTON_POSITIVE, "知道了");
        // With ads switched off, show-answer opens the answer dialog without an ad.
        cfg.setAdSwitchState(0);
        a.findViewById(R.id.ivShowAnswer).performClick();
        AlertDialog answer = showing();
        assertEquals(bean.getCorrectStr(), message(answer));
        // Cancelling closes that dialog; clicking again opens a fresh one, which the caller
        // confirms.
        press(answer, BUTTON_NEGATIVE, "取消");
        a.findViewById(R.id.ivShowAnswer).performClick();
        return showing();
    }

    @Test
    public void mostQuizMarksOptionsAndEndsWithSuccess() {
        playChoiceQuiz(open(MostActivity.class), "chengyudiangu.json", "most");
    }

    @Test
    public void mostRevealsAfterCheckedRewardAdAndAnswerMovesOn() {
        // Fk checks on, with the shared server's daily limit raised to 1000 so the checked reward
        // ad is allowed; the limit is set back to 30 at the end.
        cfg.setAdFkState(1);
        TestSupport.server.setDailyLimit(1000);
        MostActivity a = open(MostActivity.class);
        List<LocalBean> data = FileUtils.getAssetsFile(a, "chengyudiangu.json");
        events.clear();
        press(revealTipThenAnswer(a, data.get(0), "most"), BUTTON_POSITIVE, "确定");
        // Confirming the answer here moves to level 2, unlike the picture screen, which stays on
        // level 1.
        assertEquals("2", text(a, R.id.tvGuanKa));
        assertEquals(data.get(1).getSubject(), text(a, R.id.tvTitle));
        TestSupport.server.setDailyLimit(30);
    }

    @Test
    public void pictureQuizShowsEachLevelsPicture() {
        playChoiceQuiz(open(PictureActivity.class), "animal.json", "picture");
    }

    @Test
    public void pictureRevealsAfterRewardAdButAnswerDoesNotSkip() {
        PictureActivity a = open(PictureActivity.class);
        events.clear();
        press(revealTipThenAnswer(a, FileUtils.getAssetsFile(a, "animal.json").get(0), "picture"),
                BUTTON_POSITIVE, "确定");
        assertEquals("1", text(a, R.id.tvGuanKa));
    }

    @Test
    public void dengMiChecksAnswersShowsBannerAndResumes() {
        DengMiActivity a = open(DengMiActivity.class);
        // Idling lets the banner load; it is added as the only child of flBanner.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((FrameLayout) a.findViewById(R.id.flBanner)).getChildCount());
        List<LocalBean> data = FileUtils.getAssetsFile(a, "dengmi.json");
        EditText edt = a.findViewById(R.id.edtAnswer);
        assertEquals("1", text(a, R.id.tvGuanKa));
        assertEquals(data.get(0).getSubject(), text(a, R.id.tvMiTi));
        // An empty answer gives a toast and starts a shake animation on the field.
        a.findViewById(R.id.ivAnswer).performClick();
        assertEquals("请输入您的答案", ShadowToast.getTextOfLatestToast());
        assertNotNull(edt.getAnimation());
        // The animation is cleared so the next assert proves a fresh shake.
        edt.clearAnimation();
        edt.setText("不对");
        // A wrong typed answer also shakes the field and opens no dialog.
        a.findViewById(R.id.ivNext).performClick();
        assertNotNull(edt.getAnimation());
        assertNull(showing());
        // Spaces around the correct answer are accepted.
        edt.setText(" " + data.get(0).getCorrectStr() + " ");
        a.findViewById(R.id.ivAnswer).performClick();
        assertEquals("回答正确", title(showing()));
        press(showing(), BUTTON_POSITIVE, "下一关");
        assertEquals("2", text(a, R.id.tvGuanKa));
        assertEquals(data.get(1).getSubject(), text(a, R.id.tvMiTi));
        assertEquals("", edt.getText().toString());
        // The stored count reaches 2 after one level, and a rebuilt screen resumes at level 2.
        assertEquals(2, MmKvManager.getInstance().getGmCount());
        // Destroys this test's latest screen, a, before opening a new one.
        built.remove(built.size() - 1).destroy();
        DengMiActivity again = open(DengMiActivity.class);
        assertEquals("2", text(again, R.id.tvGuanKa));
        assertEquals(data.get(1).getSubject(), text(again, R.id.tvMiTi));
        // A stored count equal to the number of levels opens the last level rather than going past
        // it.
        MmKvManager.getInstance().setGmCount(data.size());
        DengMiActivity last = open(DengMiActivity.class);
        assertEquals(String.valueOf(data.size()), text(last, R.id.tvGuanKa));
        assertEquals(data.get(data.size() - 1).getSubject(), text(last, R.id.tvMiTi));
    }

    @Test
    public void dengMiRevealsOnlyAfterRewardAd() {
        DengMiActivity a = open(DengMiActivity.class);
        LocalBean bean = FileUtils.getAssetsFile(a, "dengmi.json").get(0);
        // With the ad switch off, the tip click shows a failure toast and no tip dialog.
        cfg.setAdSwitchState(0);
        a.findViewById(R.id.ivTipAnswer).performClick();
        assertTrue(ShadowToast.showedCustomToast("广告加载失败，请重试", android.R.id.message));
        assertNull(showing());
        cfg.setAdSwitchState(1);
        a.findViewById(R.id.ivTipAnswer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(bean.getTips(), message(showing()));
        // Advances the clock so the delayed work after the reward ad runs before show-answer is
        // clicked.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        a.findViewById(R.id.ivShowAnswer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(bean.getCorrectStr(), message(showing()));
        // Revealing the answer also writes it into the input field.
        assertEquals(bean.getCorrectStr(), text(a, R.id.edtAnswer));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
    }

    @Test
    public void detailFillsBlankShakesWrongAndAdvances() {
        DetailActivity a = open(DetailActivity.class);
        List<LocalBean> data = FileUtils.getAssetsFile(a, "shuzhi.json");
        // Four cells, one of which holds "?", plus three options.
        int[] cells = {R.id.tvContent1, R.id.tvContent2, R.id.tvContent3, R.id.tvContent4};
        int[] options = {R.id.tvSelectFirst, R.id.tvSelectSecond, R.id.tvSelectThird};
        events.clear();
        for (int level = 0; level < data.size(); level++) {
            LocalBean bean = data.get(level);
            assertEquals(String.valueOf(level + 1), text(a, R.id.tvGuanKa));
            // The cells show the level's data list in order.
            for (int i = 0; i < 4; i++) assertEquals(bean.getDataList().get(i), text(a, cells[i]));
            TextView right = null;
            TextView wrong = null;
            for (int i = 0; i < 3; i++) {
                TextView option = a.findViewById(options[i]);
                assertEquals(bean.getItemList().get(i), option.getText().toString());
                if (bean.getCorrectStr().equals(option.getText().toString())) right = option; else wrong = option;
            }
            ShadowToast.reset();
            a.findViewById(R.id.ivNext).performClick();
            assertEquals("您还未通过本关！", ShadowToast.getTextOfLatestToast());
            wrong.performClick();
            // A wrong pick shakes the option, turns its text red, and only triggers an
            // interstitial.
            assertNotNull(wrong.getAnimation());
            assertEquals(a.getResources().getColor(R.color.red), wrong.getCurrentTextColor());
            assertInterstitialOnly("detail");
            right.performClick();
            // The right pick fills the "?" cell: if "?" is the third entry, tvContent3 gets the
            // answer.
            assertEquals(bean.getCorrectStr(), text(a, cells[bean.getDataList().indexOf("?")]));
            assertEquals("回答正确", title(showing()));
            press(showing(), BUTTON_POSITIVE, "下一关");
        }
        // Pressing 下一关 on the last level ends in the success dialog.
        assertEquals("恭喜通关", title(showing()));
    }

    @Test
    public void detailHintsAfterRewardAd() {
        DetailActivity a = open(DetailActivity.class);
        // On level 1 the correct option is the second one, which the hint test relies on.
        TextView right = a.findViewById(R.id.tvSelectSecond);
        assertEquals(FileUtils.getAssetsFile(a, "shuzhi.json").get(0).getCorrectStr(), right.getText().toString());
        events.clear();
        a.findViewById(R.id.ivTipAnswer).performClick();
        ShadowLooper.idleMainLooper();
        // After the reward ad the correct option is highlighted; 6 s later it returns to teal_200,
        // and the reward and interstitial events are both recorded.
        assertEquals(a.getResources().getColor(R.color.color_84FE08), right.getCurrentTextColor());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(a.getResources().getColor(R.color.teal_200), right.getCurrentTextColor());
        assertEquals(Arrays.asList("detail:1:1", "detail:4:1"), events);
    }
}
