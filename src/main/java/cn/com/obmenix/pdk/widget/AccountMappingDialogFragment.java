/*
 * Shows a non-cancelable dialog with account and password fields, prefilled from the arguments
 * that newInstance packs. The bind button stays disabled until both fields have text.
 * syncPositiveButton rechecks this on every edit and once in onStart, because the button exists
 * only after the dialog is shown. Binding hands the token and both field contents to the host
 * activity through AccountMappding, and cancelling finishes the host activity.
 */
package cn.com.obmenix.pdk.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.obmenix.pdk.utils.DisplayUtil;
import cn.com.obmenix.pdk.utils.LogUtil;

public class AccountMappingDialogFragment extends DialogFragment {
	/**
	 * Kept as fields so the text watcher and syncPositiveButton can read both inputs after
	 * onCreateDialog returns.
	 */
	private EditText mAccountEdt = null;
	private EditText mPwdEdt = null;

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LogUtil.e("", "onCreateDialog");
		// getArguments() must hold the bundle that newInstance builds; without it this line throws
		// NullPointerException.
		final String fAccessToken = getArguments().getString("access_token");
		final String fAppName = getArguments().getString("app_name");
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		final int padding = DisplayUtil.dip2px(getActivity(), 10);
		root.setPadding(padding, padding, padding, padding);
		mAccountEdt = new EditText(getActivity());
		mAccountEdt.setHint(fAppName + " 账号");
		// The watcher is attached before setText, so the prefill fires it. No dialog exists yet at
		// that point, so the sync does nothing and onStart covers this case.
		mAccountEdt.addTextChangedListener(mWatcher);
		mAccountEdt.setText(getArguments().getString("account"));
		mPwdEdt = new EditText(getActivity());
		mPwdEdt.setHint(fAppName + " 密码");
		mPwdEdt.addTextChangedListener(mWatcher);
		mPwdEdt.setText(getArguments().getString("pwd"));
		root.addView(mAccountEdt);
		root.addView(mPwdEdt);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("将PSTORE账号关联到" + fAppName + "账号：")
				.setView(root)
				.setCancelable(false)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// swallow the search key so it cannot dismiss the dialog
						if (keyCode == KeyEvent.KEYCODE_SEARCH) {
							return true;
						}
						return false;
					}
				})
				.setPositiveButton("绑定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((AccountMappding) getActivity()).doMapping(
										fAccessToken, mAccountEdt.getText(),
										mPwdEdt.getText());
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling ends the whole host activity, not only the dialog.
								getActivity().finish();
							}
						});
		return builder.create();
	}

	private TextWatcher mWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			syncPositiveButton();

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// super.onStart shows the dialog, and only then does getButton return the positive button,
		// so the first check must come after it.
		syncPositiveButton();
	}

	public static AccountMappingDialogFragment newInstance(String accessToken, String account, String pwd, String appName) {
		AccountMappingDialogFragment f = new AccountMappingDialogFragment();
		// Setting cancelable on the fragment as well keeps back presses from dismissing the dialog
		// it shows.
		f.setCancelable(false);
		Bundle args = new Bundle();
		args.putString("access_token", accessToken);
		args.putString("account", account);
		args.putString("pwd", pwd);
		args.putString("app_name", appName);
		f.setArguments(args);
		return f;
	}

	public interface AccountMappding {
		public void doMapping(String token, CharSequence acc, CharSequence pwd);
	}

	/**
	 * For example, account "a" with an empty password disables the button, and once both fields
	 * have text it is enabled. A null dialog or a null button just skips the update.
	 */
	private void syncPositiveButton() {
		AlertDialog dialog = (AlertDialog) getDialog();
		if (dialog != null) {
			Button positiveButton = dialog
					.getButton(DialogInterface.BUTTON_POSITIVE);
			if (positiveButton != null) {
				positiveButton
						.setEnabled(!TextUtils.isEmpty(mAccountEdt.getText())
								&& !TextUtils.isEmpty(mPwdEdt.getText()));
			}
		}
	}
}
