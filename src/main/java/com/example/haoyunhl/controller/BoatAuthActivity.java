/*
 * Collects a ship name, owner name, owner ID number and one owner photo, then submits them as a
 * ship authentication request. onCreate takes the ship id and name from the intent, wires the
 * views, and asks the server for any existing authentication; authInfohand fills the fields and
 * owner_file_id from the reply. A picked photo comes back through onActivityResult, is uploaded as
 * a JPEG, and uploadhand stores the returned id. Each edit, focus loss and server reply calls
 * okBtCanSubmit, which decides whether the submit button is clickable. Submitting posts all
 * fields, and submithand closes the screen on success.
 */
package com.example.haoyunhl.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.model.BoatAuthModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.widget.PasswordEditTextR;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.ActionSheetDialog;
import com.example.haoyunhl.widget.NormalButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handlers are field initializers, so they are created while the activity is constructed on
 * the main thread and deliver replies on that thread, where touching views is allowed.
 */
public class BoatAuthActivity extends BaseActivity implements View.OnClickListener {
	private EditText boatname, shipownerName, shipownerIdentity;
	/**
	 * Only owner_file_id is ever filled by this class, from an upload or the fetched record; the
	 * others are reset to empty strings by uploadInit and sent unchanged.
	 */
	private String certificat_file_id, inspect_file_id, seaworthness_file_id,
			operation_file_id, transportation_file_id, id_front_file_id,
			id_end_file_id, ship_id, owner_file_id, name, ship_owner_name,
			ship_owner_id_no;
	private NormalButton submit_btn;
	private PhotoHelper photoHelper;
	private ImageView upload_img;
	private String accessToken;
	private RelativeLayout Loading, showSample;
	private GifView LoadingdownImg;
	private ImageView loadingupImg;
	/**
	 * Result of the last okBtCanSubmit run; it mirrors whether the submit button was made
	 * clickable.
	 */
	private boolean cansubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boat_auth);
		Intent intent = getIntent();
		ship_id = intent.getStringExtra("shipId");
		name = intent.getStringExtra("name");
		// initView must run before initData because the fetch reply writes into the views it looks
		// up.
		initView();
		initData();
		uploadInit();
		shipownerName.requestFocus();
	}

	/**
	 * 初始化参数
	 */
	private void uploadInit() {
		certificat_file_id = "";
		inspect_file_id = "";
		seaworthness_file_id = "";
		operation_file_id = "";
		transportation_file_id = "";
		id_front_file_id = "";
		id_end_file_id = "";
	}

	/**
	 * 
	 * 初始化组件
	 */
	private void initView() {

		upload_img = (ImageView) findViewById(R.id.upload_img);
		upload_img.setOnClickListener(this);
		submit_btn = (NormalButton) findViewById(R.id.submit_btn);
		// 最初不可点击
		submit_btn.setClickable(false);

		submit_btn.setOnclickEvent(new NormalButton.OnclickEvent() {

			@Override
			public void onclick() {
				// Disabled until submithand answers; that handler re-enables and re-arms the
				// button whatever the outcome.
				submit_btn.setClickable(false);
				// Parameters are built as "key:value" strings in the form HttpPostThread takes.
				List<String> params1 = new ArrayList<String>();
				params1.add("name:" + name);
				params1.add("owner_file_id:" + owner_file_id);
				params1.add("certificat_file_id:" + certificat_file_id);
				params1.add("inspect_file_id:" + inspect_file_id);
				params1.add("seaworthness_file_id:" + seaworthness_file_id);
				params1.add("operation_file_id:" + operation_file_id);
				params1.add("transportation_file_id:" + transportation_file_id);
				params1.add("id_front_file_id:" + id_front_file_id);
				params1.add("id_end_file_id:" + id_end_file_id);
				params1.add("ship_id:" + ship_id);
				params1.add("ship_owner_name:" + ship_owner_name);
				params1.add("ship_owner_id_no:" + ship_owner_id_no);
				// The reply goes to submithand, which re-enables the button whatever the outcome.
				ThreadPoolUtils.execute(new HttpPostThread(submithand,
						nethand, APIAdress.ShipAuthClass,
						APIAdress.SubmitShipAuthenticationMethod, params1));

			}
		});
		accessToken = getAccessToken();

		// 加载动画组件
		Loading = (RelativeLayout) findViewById(R.id.Loading);
		Loading.setOnClickListener(this);
		Loading.setVisibility(View.GONE);
		LoadingdownImg = (GifView) findViewById(R.id.LoadingdownImg);
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		loadingupImg = (ImageView) findViewById(R.id.loadingupImg);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingupImg
				.getLayoutParams();
		// The loading image is a square one third of the screen width; on a 1080 px wide screen
		// that is 360x360, the GIF below it is 360x77 (1080/14) and its top margin is 43
		// (1080/25).
		layoutParams.width = width / 3;
		layoutParams.height = width / 3;
		loadingupImg.setLayoutParams(layoutParams);
		LoadingdownImg.setShowDimension(width / 3, width / 14);
		LoadingdownImg.setGifImage(R.drawable.loading);
		LinearLayout.LayoutParams downlayoutParams = (LinearLayout.LayoutParams) loadingupImg
				.getLayoutParams();
		downlayoutParams.setMargins(0, width / 25, 0, 0);
		LoadingdownImg.setLayoutParams(downlayoutParams);
		showSample = (RelativeLayout) findViewById(R.id.showSample);
		showSample.setOnClickListener(this);

		boatname = (EditText) findViewById(R.id.boatname);

		// Prefills the intent's name and puts the cursor at its end.
		boatname.setText(name);
		boatname.setSelection(name.length());
		boatname.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus, a name over 20 characters only gets a warning and a shake;
				// otherwise it is committed and the button state re-checked.
				if (!hasFocus) {
					if (boatname.getText().toString().length() > 20) {
						Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！",
								Toast.LENGTH_SHORT).show();
						boatname.startAnimation(PasswordEditTextR
								.shakeAnimation(7));
					} else {
						name = boatname.getText().toString();
						okBtCanSubmit();
					}
				}
			}
		});
		boatname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Cuts the text back to 20 characters, so pasting 25 characters keeps the first
				// 20; the setText call fires the watcher again, but at 20 characters it stops
				// there.
				if (!StringHelper.IsEmpty(boatname.getText().toString())) {
					if (boatname.getText().toString().length() > 20) {
						boatname.setText(boatname.getText().toString()
								.substring(0, 20));
						boatname.setSelection(boatname.getText().length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit refreshes the stored name and re-checks whether submission is allowed.
				name = boatname.getText().toString();
				okBtCanSubmit();

			}
		});

		shipownerName = (EditText) findViewById(R.id.shipownerName);
		shipownerName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Same rule as the ship name: over 20 characters warns, otherwise the owner name
				// is committed.
				if (!hasFocus) {
					if (shipownerName.getText().toString().length() > 20) {
						Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！",
								Toast.LENGTH_SHORT).show();
						shipownerName.startAnimation(PasswordEditTextR
								.shakeAnimation(7));
					} else {
						ship_owner_name = shipownerName.getText().toString();
						okBtCanSubmit();
					}

				}
			}
		});

		shipownerName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!StringHelper.IsEmpty(shipownerName.getText().toString())) {
					if (shipownerName.getText().toString().length() > 20) {
						// Trims to 20 characters in the same way as the ship name field.
						shipownerName.setText(shipownerName.getText()
								.toString().substring(0, 20));
						shipownerName.setSelection(shipownerName.getText()
								.length());
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				ship_owner_name = shipownerName.getText().toString();
				okBtCanSubmit();
			}
		});

		shipownerIdentity = (EditText) findViewById(R.id.shipownerIdentity);
		shipownerIdentity
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						Log.e("焦点改变后当前值", shipownerName.getText().toString());
						if (!hasFocus) {
							// 验证身份证号
							Pattern idNumPattern = Pattern
									.compile(
											"(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");

							Matcher idNumMatcher = idNumPattern
									.matcher(shipownerIdentity.getText()
											.toString());
							if (!idNumMatcher.matches()) {
								Toast.makeText(getApplicationContext(),
										"你输入的身份证格式不正确！", Toast.LENGTH_SHORT)
										.show();
								shipownerIdentity
										.startAnimation(PasswordEditTextR
												.shakeAnimation(7));
							}
							// The value is stored even when it fails the check; okBtCanSubmit
							// applies the same pattern and keeps the button disabled.
							ship_owner_id_no = shipownerIdentity.getText()
									.toString();
							okBtCanSubmit();
						}
					}
				});
		shipownerIdentity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// While typing, the text may be 1 to 18 characters of digits with an optional
				// trailing x or X. When a keystroke breaks this, the final character is removed:
				// "12a" becomes "12", a lone "a" is cleared, and a 19th digit is dropped. The edit
				// fires the watcher again, and the trimmed text then matches.
				if (s.length() > 0) {
					Pattern idNumPattern = Pattern
							.compile("(\\d{1,14}[0-9xX]{0,1})|(\\d{1,17}[0-9xX]{0,1})");

					Matcher idNumMatcher = idNumPattern
							.matcher(s.toString());
					if (!idNumMatcher.matches()) {
						if (s.length() == 1) {
							s.clear();
						} else {
							s.delete(s.length() - 1, s.length());
						}

					}
				}

				ship_owner_id_no = shipownerIdentity.getText().toString();
				okBtCanSubmit();
			}
		});

	}

	/**
	 * 打开拍照或相册选择图片
	 */

	private void doPicture(int type) {
		// PhotoHelper is started as an activity; type 0 means take a photo and type 1 means pick
		// from the album, as the action sheet passes them.
		Intent intent = new Intent(this, PhotoHelper.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled: the returned "image" bitmap is shown at once and uploaded;
		// cancelled picks change nothing.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = data.getParcelableExtra("image");
			upload_img.setImageBitmap(bitmap);
			upload(bitmap);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传图片
	 */

	private void upload(Bitmap bitmap) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", accessToken);
		params.put("folder", "auth");
		// Every upload uses the same folder and file name.
		params.put("realName", "IdentityFront.jpg");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Compresses at JPEG quality 100 into memory and streams those bytes to the upload thread.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		// Shows the loading overlay; uploadhand hides it when any reply arrives.
		Loading.setVisibility(View.VISIBLE);
		ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass,
				APIAdress.UploadMothod, params, is));

	}

	Handler uploadhand = new Handler() {

		// Code 200 carries a JSON body with "status" and, on success, the new file "id"; code 600
		// means a network failure.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Loading.setVisibility(View.GONE);
			// 成功
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					boolean statusJson = jsonObject.getBoolean("status");
					if (statusJson) {
						owner_file_id = jsonObject.getString("id");
						submit_btn.setClickable(true);

					} else {
						Toast.makeText(getApplicationContext(), "上传图片失败！",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == 600) {
				netError();
			}
			// This call has the final say on the button and can undo the setClickable(true) above,
			// for example when the name fields are still empty.
			okBtCanSubmit();
		}
	};

	// 点击事件
	@Override
	public void onClick(View v) {
		// The loading overlay is also registered here but has no case, so clicks on it do nothing
		// while it covers the screen.
		switch (v.getId()) {
		case R.id.upload_img:
			showSelectItems();
			break;
		case R.id.showSample:
			Intent intent = new Intent(getBaseContext(),
					BoatAuthSampleActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * ActionSheet 选择弹出框
	 */

	private void showSelectItems() {
		// The sheet closes through its cancel control, not by tapping outside it.
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						doPicture(0);
					}
				})
				.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						doPicture(1);
					}
				}).show();
	}

	// 判断是否可以提交数据
	private void okBtCanSubmit() {
		// All four values are required: ship name, uploaded photo id, owner name and ID number. A
		// name over 30 characters or an owner name over 20 shakes that field and blocks
		// submission.
		if (StringHelper.IsEmpty(name) || StringHelper.IsEmpty(owner_file_id)
				|| StringHelper.IsEmpty(ship_owner_name)
				|| StringHelper.IsEmpty(ship_owner_id_no)) {
			cansubmit = false;
		} else {
			if (name.length() > 30) {
				boatname.startAnimation(PasswordEditTextR.shakeAnimation(7));
				cansubmit = false;
			} else if (ship_owner_name.length() > 20) {
				shipownerName.startAnimation(PasswordEditTextR.shakeAnimation(7));
				cansubmit = false;
			} else if (StringHelper.IsEmpty(owner_file_id)) {
				upload_img.startAnimation(PasswordEditTextR.shakeAnimation(7));
				cansubmit = false;
			} else {

				// 验证身份证号
				Pattern idNumPattern = Pattern
						.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");

				// Uses the strict 15- or 18-character pattern, not the looser one applied while
				// typing.
				Matcher idNumMatcher = idNumPattern.matcher(ship_owner_id_no);
				if (!idNumMatcher.matches()) {
					cansubmit = false;
				} else {
					cansubmit = true;
				}
			}
		}

		// Only a passing check makes the button clickable again and resets its click state.
		if (cansubmit) {
			submit_btn.setClickable(true);
			submit_btn.initClick();
			submit_btn.setCanContinueClick(false);
		} else {
			submit_btn.setClickable(false);
		}
	}

	Handler submithand = new Handler() {
		// The reply wraps its "status" inside a "result" object. True shows a success toast and
		// closes the screen; false shows a failure toast and keeps the form open.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				Log.e("result", result);
				JSONObject jsonObject;

				try {
					jsonObject = new JSONObject(result);
					jsonObject = jsonObject.getJSONObject("result");
					boolean statusJson = jsonObject.getBoolean("status");
					if (statusJson == true) {
						Toast.makeText(getApplicationContext(), "船舶认证上传成功！",
								Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "船舶认证上传失败！",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 600) {
				// 界面提示网络不好
				netError();
			}
			// Re-enabled after any reply, including parse errors and network failures, so the user
			// can retry.
			submit_btn.setClickable(true);
			submit_btn.initClick();
		}
	};

	/**
	 * Asks the server for this ship's existing authentication so the form can be prefilled.
	 */
	private void initData() {

		List<String> params1 = new ArrayList<String>();
		params1.add("ship_id:" + ship_id);

		ThreadPoolUtils.execute(new HttpPostThread(authInfohand, nethand,
				APIAdress.ShipAuthClass,
				APIAdress.GetShipAuthenticationMethod, params1));

	}

	Handler authInfohand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// A true status carries the record under "ship_authentication", which is
					// mapped onto BoatAuthModel.
					jsonObject = jsonObject.getJSONObject("result");
					boolean statusJson = jsonObject.getBoolean("status");
					if (statusJson == true) {
						jsonObject = jsonObject
								.getJSONObject("ship_authentication");
						BoatAuthModel boatAuthModel = JsonHelper
								.fromJsonToJava(jsonObject,
										BoatAuthModel.class);
						name = boatAuthModel.getName();
						// setText fires the field watchers, which also update the stored values
						// and run okBtCanSubmit; those runs still see the old owner_file_id, so
						// the call at the end re-checks with every value in place.
						boatname.setText(name);
						boatname.setSelection(name.length());
						ship_owner_name = boatAuthModel.getShip_owner_name();
						shipownerName.setText(ship_owner_name);
						shipownerName.setSelection(shipownerName.length());
						ship_owner_id_no = boatAuthModel.getShip_owner_id_no();
						shipownerIdentity.setText(ship_owner_id_no);
						// The saved photo is loaded only when the record has a URL, with the
						// upload background as placeholder.
						if (boatAuthModel.getOwner_file_url() != null) {
							AsynImageLoader asynImageLoader = new AsynImageLoader();
							asynImageLoader
									.showImageAsyn(upload_img, boatAuthModel
											.getOwner_file_url(),
											R.drawable.uploadbg);
						}
						owner_file_id = boatAuthModel.getOwner_file_id();
						okBtCanSubmit();

					} else {
						// A false status shows the same failure toast text as a failed submission.
						Toast.makeText(getApplicationContext(), "船舶认证上传失败！",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 600) {
				// 界面提示网络不好
				netError();
			}
		}
	};
}
