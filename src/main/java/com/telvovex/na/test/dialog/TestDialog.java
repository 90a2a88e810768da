/*
 * Shows a themed dialog holding three single-line password fields. The layout is loaded and the
 * fields are set up in onCreate, which runs when the dialog is first created or shown, so the
 * fields can only be reached after that.
 */
package com.telvovex.na.test.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.hahyx.tqtw.R;

public class TestDialog extends Dialog {
    public TestDialog(@NonNull Context context) {
        super(context, R.style.GCTestLoginDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tapping outside will not close the dialog, but the back key still does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // The layout must be set before findViewById; otherwise the lookups return null and the
        // calls below throw a NullPointerException.
        setContentView(R.layout.gc_layout_test_dialog);


        //三个输入框均为单行密码输入，不使用全屏输入界面；
        //前两个输入框的软键盘动作键为“下一项”，最后一个为“完成”。
        EditText e1 = this.findViewById(R.id.e1);
        EditText e2 = this.findViewById(R.id.e2);
        EditText e3 = this.findViewById(R.id.e3);

        e1.setMaxLines(1);//设置最多几行
        // setInputType replaces the whole type, so the text class and password variation are
        // combined here to mask typed characters.
        e1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        e1.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);//动作键跳到下一项

        e2.setMaxLines(1);
        e2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        e2.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);//动作键跳到下一项

        e3.setMaxLines(1);
        e3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // With DONE on the last field, the action key closes the keyboard instead of moving focus.
        e3.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);//动作键为完成
    }
}
