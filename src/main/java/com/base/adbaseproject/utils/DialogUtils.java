package com.base.adbaseproject.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's dialogs, plain AlertDialogs. Where a DialogCallBack is given, the positive button calls
 * confirmClick and the negative one cancelClick.
 */
public class DialogUtils {

    /**
     * The consent dialog of the first start: two buttons in its view open the user agreement and
     * the privacy policy (the dialog stays), "不同意" declines, "同意" agrees. Back does not close it.
     */
    public static AlertDialog showProtocolDialog(Activity activity, OnClickCallback callback) {
        // 20 dp on the top and sides; the bottom is left at 0 above the button bar.
        int padding = UIUtils.dp2px(activity, 20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);
        TextView tvContent = new TextView(activity);
        tvContent.setText("欢迎使用本应用！请您在使用前仔细阅读《用户协议》和《隐私政策》，"
                + "点击“同意”即表示您已阅读并同意上述条款。");
        layout.addView(tvContent);
        Button btnProtocol = new Button(activity);
        btnProtocol.setText("《用户协议》");
        // These are plain views in the content, so pressing them does not dismiss the dialog the
        // way the bar buttons below do.
        btnProtocol.setOnClickListener(v -> callback.protocolClick());
        layout.addView(btnProtocol);
        Button btnPrivacy = new Button(activity);
        btnPrivacy.setText("《隐私政策》");
        btnPrivacy.setOnClickListener(v -> callback.privacyClick());
        layout.addView(btnPrivacy);
        // Not cancelable, so only the bar buttons close it, and every close runs exactly one of
        // cancelClick and confirmClick.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setView(layout)
                .setCancelable(false)
                .setNegativeButton("不同意", (d, which) -> callback.cancelClick())
                .setPositiveButton("同意", (d, which) -> callback.confirmClick())
                .create();
        // Shown here and also returned, so the caller can dismiss it later.
        dialog.show();
        return dialog;
    }

    /**
     * The age notice has one close button and no callback; back also closes it.
     */
    public static void showAgeTip(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("适龄提示")
                .setMessage("本游戏适合8周岁以上的用户使用。未成年人请在监护人的陪同下合理安排游戏时间，注意休息。")
                .setPositiveButton("关闭", null)
                .show();
    }

    /**
     * Shows a tip or an answer with a single "知道了" button.
     */
    public static void showAnswerTipDialog(Activity activity, String content) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(content)
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * Cancelable: back or an outside touch closes it without calling either callback.
     */
    public static void showAnswerTipDialog(Activity activity, String content, DialogCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("答案")
                .setMessage(content)
                .setNegativeButton("取消", (d, which) -> callBack.cancelClick())
                .setPositiveButton("确定", (d, which) -> callBack.confirmClick())
                .show();
    }

    /**
     * Shown once the last level is passed.
     */
    public static void showSuccessDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("恭喜通关")
                .setMessage("恭喜你，已通过全部关卡！")
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Shown after a right answer; confirm goes on to the next level.
     */
    public static void showTipDialog(Activity activity, DialogCallBack callBack) {
        // Cancelable, so back closes it with no callback and the level does not advance.
        new AlertDialog.Builder(activity)
                .setTitle("回答正确")
                .setMessage("恭喜你，回答正确！")
                .setNegativeButton("取消", (d, which) -> callBack.cancelClick())
                .setPositiveButton("下一关", (d, which) -> callBack.confirmClick())
                .show();
    }

    /**
     * The link game's end dialog: win or lose, score and time used; confirm (after a win only)
     * plays the next level, cancel replays. Back does not close it, as the game waits for the choice.
     */
    public static void showDialogTip(Activity activity, boolean isWin, int score, int useTime, DialogCallBack callBack) {
        // useTime is in seconds; score is shown as given.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(isWin ? "恭喜过关" : "挑战失败")
                .setMessage("得分：" + score + "\n用时：" + useTime + "秒")
                .setCancelable(false)
                .setNegativeButton("再来一次", (d, which) -> callBack.cancelClick());
        // A lost level gets no next-level button, so replay is the only way on.
        if (isWin) {
            builder.setPositiveButton("下一关", (d, which) -> callBack.confirmClick());
        }
        builder.show();
    }

    /**
     * Offers a reward video to refill a spent tool; confirm starts the ad. Back does not close it,
     * as the game stays paused until a button is pressed.
     */
    public static void showToolTip(Activity activity, DialogCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("道具不足")
                .setMessage("道具使用次数已用完，观看广告可补满使用次数。")
                .setCancelable(false)
                .setNegativeButton("取消", (d, which) -> callBack.cancelClick())
                .setPositiveButton("看广告", (d, which) -> callBack.confirmClick())
                .show();
    }
}
