/*
 * Holds listener interfaces and WatchEnable, which keeps a view enabled only while its input
 * fields are long enough. A WatchEnable is configured with the view, the fields and their minimum
 * lengths, and start then attaches it to every field and checks once. After that, each text change
 * rechecks, sets the view's enabled state, notifies the optional EnableListener, and forwards the
 * change to an optional extra TextWatcher.
 */
package com.brivatix.qipdf.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ViewUtils {

    public interface OnKeyBoardChangeListener {
        void onKeyBoardShow();

        void onKeyBoardHide();
    }

    public interface EnableListener {
        void onEnable(boolean isEnable);
    }

    /**
     * 每个输入框的内容都不短于对应长度时才启用 view
     */
    public static class WatchEnable implements TextWatcher {
        private final View view;
        /**
         * Empty by default, so calling start without setEditTexts attaches nothing and check
         * enables the view.
         */
        private EditText[] editTexts = new EditText[0];
        /**
         * Fields without a matching entry here need at least one character.
         */
        private int[] lengths = new int[0];
        private EnableListener enableListener;
        private TextWatcher watcher;

        public WatchEnable(View view) {
            this.view = view;
        }

        public void setEnableListener(EnableListener enableListener) {
            this.enableListener = enableListener;
        }

        public void setEditTexts(EditText... editTexts) {
            this.editTexts = editTexts;
        }

        public void setLengths(int... lengths) {
            this.lengths = lengths;
        }

        public void setWatcher(TextWatcher watcher) {
            this.watcher = watcher;
        }

        /**
         * Call after setEditTexts; fields set later are not watched.
         */
        public void start() {
            for (EditText editText : editTexts) {
                editText.addTextChangedListener(this);
            }
            check();
        }

        private void check() {
            boolean enable = true;
            for (int i = 0; i < editTexts.length; i++) {
                // Example: with two fields and setLengths(6), the first field needs six characters
                // and the second needs one.
                int min = i < lengths.length ? lengths[i] : 1;
                if (editTexts[i].getText().length() < min) {
                    enable = false;
                    // One short field is enough to disable the view, so the loop stops early.
                    break;
                }
            }
            view.setEnabled(enable);
            if (enableListener != null) {
                enableListener.onEnable(enable);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (watcher != null) {
                watcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (watcher != null) {
                watcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // check runs before the forwarded afterTextChanged, so the extra watcher already sees
            // the updated enabled state.
            check();
            if (watcher != null) {
                watcher.afterTextChanged(s);
            }
        }
    }
}
