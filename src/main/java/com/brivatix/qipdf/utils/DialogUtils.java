/*
 * Builds the app's dialogs on one shared layout. create fills the title, the message and the two
 * button labels. Helpers can reveal the layout's input field or radio group, and show wires the
 * confirm and cancel buttons. Each button dismisses the dialog first and then calls its listener.
 * Dialogs that return a result set it as the tag of the clicked confirm view before calling the
 * caller's listener: a String for text input, an Integer index for a choice.
 */
package com.brivatix.qipdf.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivatix.qipdf.Bean.UpgradeBean;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.activity.WebActivity;
import com.brivatix.qipdf.manager.UserManager;
import com.sanpdf.pdftool.ImageType;
import com.sanpdf.pdftool.PDFCompressionLevel;

/**
 * 应用内的各种对话框。每个按钮都先关闭对话框再回调；第二个监听是取消按钮。
 * 需要回传输入或选择的对话框，把结果放在传给第一个监听的View的tag里。
 */
public class DialogUtils {

    /**
     * 隐私提示：同意/拒绝；文中的《用户协议》《隐私政策》打开与登录页相同的页面
     */
    public static void showTipDialog(Context context, View.OnClickListener agree, View.OnClickListener refuse) {
        // The message text must contain both bracketed titles, because link looks each one up by
        // its text to place its clickable span.
        SpannableString message = new SpannableString(context.getString(R.string.dialog_tip_message));
        link(context, message, R.string.user_protocol, "https://docs-app.example/wap/agreement");
        link(context, message, R.string.privacy_protocol, "https://docs-app.example/wap/privacy");
        // After creation the message view gets LinkMovementMethod, which is what makes the
        // clickable spans respond to taps.
        Dialog dialog = create(context, context.getString(R.string.dialog_tip_title),
                message, R.string.dialog_agree, R.string.dialog_refuse);
        ((TextView) dialog.findViewById(R.id.dialog_tv_message)).setMovementMethod(LinkMovementMethod.getInstance());
        show(dialog, agree, refuse);
    }

    private static void link(Context context, SpannableString message, int title, String url) {
        // The search word is the title wrapped in 《 and 》, and the span covers the brackets as
        // well.
        String word = "《" + context.getString(title) + "》";
        // indexOf finds only the first occurrence, so a title that appears twice is linked once.
        int start = message.toString().indexOf(word);
        // A tap opens the in-app web page and uses the link's title as the page title.
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startWeb(context, url, context.getString(title));
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 没有存储权限时引导去应用设置页
     */
    public static void showPermissionDialog(Context context) {
        Dialog dialog = create(context, context.getString(R.string.dialog_permission_title),
                context.getString(R.string.dialog_permission_message), R.string.dialog_go_settings, R.string.dialog_cancel);
        show(dialog, v -> {
            // Opens this app's page in the system settings, where the user can grant the
            // permission.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // Starting an activity from a non-Activity context requires NEW_TASK. An Activity
            // context starts it in its own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }, null);
    }

    /**
     * 版本更新：显示新版本号和更新内容
     */
    public static void showUpGradeDialog(Context context, UpgradeBean bean, View.OnClickListener upgrade) {
        // No cancel listener is passed, so this dialog can also be closed with back or a tap
        // outside it.
        Dialog dialog = create(context, context.getString(R.string.dialog_upgrade_title, bean.getApp_ver_name()),
                bean.getApp_update_desc(), R.string.dialog_upgrade_ok, R.string.dialog_upgrade_later);
        show(dialog, upgrade, null);
    }

    /**
     * 优惠券提示，金额取自已保存的优惠券
     */
    public static void showTicketDialog(Context context, View.OnClickListener use) {
        // Without a saved ticket the amount is formatted as an empty string instead of failing on
        // null.
        String value = UserManager.getInstance().getTicketBean() == null ? "" : UserManager.getInstance().getTicketBean().getValue();
        Dialog dialog = create(context, context.getString(R.string.dialog_ticket_title),
                context.getString(R.string.dialog_ticket_message, value), R.string.dialog_ticket_ok, R.string.dialog_close);
        show(dialog, use, null);
    }

    /**
     * 未登录用户的登录领券提示
     */
    public static void showV2TicketDialog(Context context, View.OnClickListener login) {
        Dialog dialog = create(context, context.getString(R.string.dialog_v2_ticket_title),
                context.getString(R.string.dialog_v2_ticket_message), R.string.dialog_v2_ticket_ok, R.string.dialog_close);
        show(dialog, login, null);
    }

    /**
     * 分割PDF：输入分割份数，输入的文字作为tag
     */
    public static void showPdfPageDialog(Context context, int pageCount, View.OnClickListener ok, View.OnClickListener cancel) {
        Dialog dialog = create(context, context.getString(R.string.dialog_page_title),
                context.getString(R.string.dialog_page_message, pageCount), R.string.dialog_ok, R.string.dialog_cancel);
        // The numeric input type limits the keyboard to digits, but the tag is still the raw text
        // and may be empty, so the receiver must parse and check it.
        EditText editText = showInput(dialog, R.string.dialog_page_hint, InputType.TYPE_CLASS_NUMBER);
        show(dialog, v -> {
            v.setTag(editText.getText().toString());
            ok.onClick(v);
        }, cancel);
    }

    /**
     * 压缩等级：选中项在PDFCompressionLevel.values()中的下标作为Integer tag
     */
    public static void showPDFCompressLevelDialog(Context context, View.OnClickListener ok, View.OnClickListener cancel) {
        // The number of radio buttons equals the number of PDFCompressionLevel constants, so the
        // tag index lines up with values(). The label array needs at least that many entries.
        showChoiceDialog(context, R.string.dialog_compress_title, R.string.dialog_compress_message,
                context.getResources().getStringArray(R.array.dialog_compress_levels), PDFCompressionLevel.values().length, ok, cancel);
    }

    /**
     * 转图片方式：选中项在ImageType.values()中的下标作为Integer tag
     */
    public static void showPDFToImagesTypeDialog(Context context, View.OnClickListener ok, View.OnClickListener cancel) {
        showChoiceDialog(context, R.string.dialog_images_title, R.string.dialog_images_message,
                context.getResources().getStringArray(R.array.dialog_image_types), ImageType.values().length, ok, cancel);
    }

    /**
     * 设置/清除密码：输入的密码作为tag
     */
    public static void showClearPasswordDialog(Context context, boolean isSet, View.OnClickListener ok, View.OnClickListener cancel) {
        // The null message hides the message row, leaving only the title and the password field.
        Dialog dialog = create(context, context.getString(isSet ? R.string.dialog_set_password_title : R.string.dialog_clear_password_title),
                null, R.string.dialog_ok, R.string.dialog_cancel);
        // The password variation masks the typed text.
        EditText editText = showInput(dialog, isSet ? R.string.dialog_set_password_hint : R.string.dialog_clear_password_hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        show(dialog, v -> {
            v.setTag(editText.getText().toString());
            ok.onClick(v);
        }, cancel);
    }

    private static void showChoiceDialog(Context context, int title, int message, String[] labels, int count,
                                         View.OnClickListener ok, View.OnClickListener cancel) {
        Dialog dialog = create(context, context.getString(title), context.getString(message), R.string.dialog_ok, R.string.dialog_cancel);
        // Made visible only here; dialogs built without this helper leave the group as the layout
        // defines it.
        RadioGroup group = dialog.findViewById(R.id.dialog_rg_choice);
        group.setVisibility(View.VISIBLE);
        for (int i = 0; i < count; i++) {
            RadioButton button = new RadioButton(context);
            // generateViewId gives each button a distinct id, which RadioGroup needs in order to
            // keep exactly one button checked and to report which one.
            button.setId(View.generateViewId());
            button.setText(labels[i]);
            group.addView(button);
        }
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        // The first button is checked before the dialog shows, and a radio group lets the user
        // change the choice but not clear it. So the checked id always resolves to a child, with
        // index 0 as the default. Example: picking the third button tags Integer 2.
        show(dialog, v -> {
            v.setTag(group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())));
            ok.onClick(v);
        }, cancel);
    }

    private static EditText showInput(Dialog dialog, int hint, int inputType) {
        // Reuses the layout's single input field. The returned reference is read later in the
        // confirm callback, after dismissal, and still holds the typed text.
        EditText editText = dialog.findViewById(R.id.dialog_et_input);
        editText.setVisibility(View.VISIBLE);
        editText.setHint(hint);
        editText.setInputType(inputType);
        return editText;
    }

    private static Dialog create(Context context, String title, CharSequence message, int okText, int cancelText) {
        Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) dialog.findViewById(R.id.dialog_tv_title)).setText(title);
        TextView tvMessage = dialog.findViewById(R.id.dialog_tv_message);
        tvMessage.setText(message);
        // A null message hides the row entirely instead of leaving an empty gap.
        tvMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.dialog_tv_ok)).setText(okText);
        ((TextView) dialog.findViewById(R.id.dialog_tv_cancel)).setText(cancelText);
        return dialog;
    }

    private static void show(Dialog dialog, View.OnClickListener ok, View.OnClickListener cancel) {
        // Dismiss runs before the listener. In input dialogs this means the wrapper that reads the
        // field runs after the dialog is gone, and the field still holds its text.
        dialog.findViewById(R.id.dialog_tv_ok).setOnClickListener(v -> {
            dialog.dismiss();
            if (ok != null) {
                ok.onClick(v);
            }
        });
        dialog.findViewById(R.id.dialog_tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (cancel != null) {
                cancel.onClick(v);
            }
        });
        // 有取消回调的对话框只能通过按钮关闭，以免回调被跳过
        dialog.setCancelable(cancel == null);
        dialog.show();
    }
}
