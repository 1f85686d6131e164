/*
 * Lets the user view and edit a profile. HttpTools.getMessage loads the info, and the screen shows
 * the head image, a read-only account and an editable nickname; each nickname edit of two or more
 * characters is posted to the server. Tapping the image requests storage and camera permissions
 * through MPermissions with code 2, and on grant a PhotoDialog offers album or camera. The picked
 * or captured image goes to a crop activity that returns a 150x150 bitmap, which is shown and
 * uploaded. The static tempUri carries the camera file's Uri from photo() to onActivityResult.
 */
package com.garvevio.d.beautifuknock.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.BaseInfoBean;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.ImageUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.CircleImageView;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.PhotoDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人信息
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView mImageView;
	private PhotoDialog photoDialog;

	/**
	 * CROP_SMALL_PICTURE and REQUECT_CODE_SDCARD are both 2, but one is an activity-result code
	 * and the other a permission request code, so they are handled by separate callbacks.
	 */
	protected static final int CHOOSE_PICTURE = 0;
	protected static final int TAKE_PICTURE = 1;
	private static final int CROP_SMALL_PICTURE = 2;
	private static final int REQUECT_CODE_SDCARD = 2;
	/**
	 * Set by photo() before the camera starts, read in the TAKE_PICTURE branch, and overwritten by
	 * cutImage with whatever Uri it crops.
	 */
	protected static Uri tempUri;
	private HeadView mDatum_head;
	private CircleImageView mDatum_image;
	private EditText mDatum_name;
	private EditText mDatum_phone;
	private LinearLayout mDatum_pwd;

	private void bindViews()
	{
		mDatum_head = (HeadView) findViewById(R.id.datum_head);
		mImageView = (ImageView) findViewById(R.id.imageView);
		mDatum_image = (CircleImageView) findViewById(R.id.datum_image);
		mDatum_name = (EditText) findViewById(R.id.datum_name);
		mDatum_phone = (EditText) findViewById(R.id.datum_phone);
		mDatum_pwd = (LinearLayout) findViewById(R.id.datum_pwd);
		// All three views share this activity's onClick, which dispatches on the view id.
		mImageView.setOnClickListener(this);
		mDatum_image.setOnClickListener(this);
		mDatum_pwd.setOnClickListener(this);
	}

	@Override
	protected void initViews()
	{
		setContentView(R.layout.activity_personal);
		setTheme();
		bindViews();
		// Created once here; setPic and onPause both call this same instance.
		photoDialog = new PhotoDialog(this);

	}

	@Override
	protected void initEvent()
	{
		setTitleView();
		setHead();
	}

	private void setHead()
	{
		HttpTools.getMessage(this, new MCallBack()
		{
			@Override
			public void doSomeThing(Object object)
			{
				// The callback object is turned into a string and parsed; nothing is filled in if
				// the bean or its info is null, and fail does nothing.
				BaseInfoBean baseInfoBean = new Gson().fromJson(StringUtils.toString(object), BaseInfoBean.class);
				if (baseInfoBean != null)
				{
					if (baseInfoBean.getInfo() != null)
					{
						ImageLoader.disPlayWithHttp(baseInfoBean.getInfo().getHeadPath(), mDatum_image);
						mDatum_phone.setText(baseInfoBean.getInfo().getAccount());
						// Disabled after being filled, so the account is shown but cannot be
						// edited; only the nickname can.
						mDatum_phone.setEnabled(false);
						mDatum_name.setText(baseInfoBean.getInfo().getNickName());
						mDatum_name.setSelection(mDatum_name.getText().length());
						// The watcher is attached after setText, so filling in the loaded nickname
						// does not itself trigger an update.
						mDatum_name.addTextChangedListener(new TextWatcher()
						{
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after)
							{

							}

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count)
							{

							}

							@Override
							public void afterTextChanged(Editable s)
							{
								// Fires on every change. Typing "ab" then "abc" posts two updates,
								// while a single character only shows a toast.
								if (s.toString().length() >= 2){
									updateName(s);
								}else {
									ToastUtils.show("昵称不能少于2位!");
								}

							}
						});
					}
				}
			}

			@Override
			public void fail()
			{

			}
		});
	}

	private void updateName(Editable s)
	{
		// Length is checked on the untrimmed text but emptiness on the trimmed text. Two spaces
		// pass the watcher's length check but are skipped here, while " a" is sent.
		if (!TextUtils.isEmpty(s.toString().trim()))
		{
			LogUtils.e("昵称:" + s.toString());
			if (s.toString().length() < 2)
			{
				ToastUtils.show("昵称不能少于两个字!");
			} else
			{
				Map<String, String> params = new HashMap<>();
				params.put("id", CommonUtils.getUserId());
				params.put("nickName", s.toString());

				CommonUtils.outMap(params);
				// Posts id and nickName. Status 200 shows the success toast and any other status
				// shows the fail toast; a null bean or a network error shows no result toast, only
				// check_net on error.
				OkHttpUtils.post().url("http://203.0.113.42/mlqqm/manager/client/base/clientManager/updateNickName").params(params)
						.build()
						.execute(new StringCallback()
						{
							@Override
							public void onError(Call call, Exception e, int id)
							{
								ToastUtils.show(getString(R.string.check_net));
							}

							@Override
							public void onResponse(String response, int id)
							{
								HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
								if (httpBean != null)
								{
									if (httpBean.getStatus() == 200)
									{
										ToastUtils.show(getString(R.string.update_nickname_success));
									} else
									{
										ToastUtils.show(getString(R.string.update_nickname_fail));
									}
								}
							}
						});
			}
		}
	}

	private void setTitleView()
	{
		mDatum_head.setTitle(getString(R.string.setPersonalData));
		mDatum_head.setBackground(R.color.main_bg);
		mDatum_head.setHeadListener(new HeadView.HeadListener()
		{
			@Override
			public void left()
			{
				finish();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imageView:
			case R.id.datum_image:
				// Requests write storage, read storage and camera under code 2. The outcome
				// reaches onRequestPermissionsResult, which hands it to MPermissions so that
				// requestSdcardSuccess or requestSdcardFailed runs.
				MPermissions.requestPermissions(this, REQUECT_CODE_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
				break;
			case R.id.datum_pwd:
				UiUtils.startActivity(new Intent(this, UpdatePwdActivity.class));
				break;
		}
	}

	private void setPic()
	{
		photoDialog.setPhotoListener(new PhotoDialog.PhotoListener()
		{
			@Override
			public void album()
			{
				// The picked image's Uri comes back in the result intent's data and is read in the
				// CHOOSE_PICTURE branch.
				Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				openAlbumIntent.setType("image/*");
				startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
			}

			@Override
			public void photo()
			{
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定照片保存路径（SD卡），temp_image.jpg为一个临时文件，每次拍照后这个图片都会被替换
				tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_image.jpg"));
				// With EXTRA_OUTPUT the camera writes to that file, so the TAKE_PICTURE branch
				// uses tempUri rather than the returned intent.
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		});
		photoDialog.setDisplay(true);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// MPermissions gets the result before super, so the annotated grant or deny method runs
		// from here.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@PermissionGrant(REQUECT_CODE_SDCARD)
	public void requestSdcardSuccess()
	{
		setPic();
	}

	@PermissionDenied(REQUECT_CODE_SDCARD)
	public void requestSdcardFailed()
	{
		Toast.makeText(this, "权限拒绝!", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Hides the dialog whenever the activity pauses, which includes when the album, camera or
		// crop activity opens over it.
		photoDialog.setDisplay(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for all three request codes.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case CHOOSE_PICTURE:
					cutImage(data.getData()); // 选择图片的Uri并根据Uri裁剪图片
					break;
				case TAKE_PICTURE:
					cutImage(tempUri); // 这里的tempUri是拍照时指定的临时图片地址
					break;
				case CROP_SMALL_PICTURE:
					if (data != null)
					{
						setImageToView(data); // 显示处理后的图片
					}

					break;
				default:
					break;
			}
		}
	}

	private void upLoad(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			// The string from bitmaptoString(bitmap, 100) is sent as imgStr together with the user
			// id.
			String imageUrl = ImageUtils.bitmaptoString(bitmap, 100);
			Map<String, String> params = new HashMap<>();
			params.put("id", CommonUtils.getUserId());
			params.put("imgStr", imageUrl);
			OkHttpUtils.post().url("http://203.0.113.42/mlqqm/manager/client/base/clientManager/updateHeadPath")
					.addParams("id", CommonUtils.getUserId())
					.addParams("imgStr", imageUrl)
					.build()
					.execute(new StringCallback()
					{
						@Override
						public void onError(Call call, Exception e, int id)
						{
							ToastUtils.show(getString(R.string.check_net));
						}

						@Override
						public void onResponse(String response, int id)
						{
							LogUtils.e("上传图片:" + response);
							HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
							if (httpBean != null)
							{
								// Status 200 shows the success toast; any other status or a null
								// bean shows the fail toast.
								if (httpBean.getStatus() == 200)
								{
									ToastUtils.show(getString(R.string.upload_head_success));
								} else
								{
									ToastUtils.show(getString(R.string.upload_head_fail));
								}
							} else
							{
								ToastUtils.show(getString(R.string.upload_head_fail));
							}
						}
					});
		}
	}

	/*************************************************  裁剪图片 ************************************************************/

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */

	protected void cutImage(Uri uri)
	{
		// A null Uri skips cropping, so no CROP_SMALL_PICTURE result follows.
		if (uri != null)
		{
			this.tempUri = uri;
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// 设置裁剪
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			// return-data asks the crop activity to return the bitmap in the result extras under
			// "data", which setImageToView reads.
			intent.putExtra("return-data", true);
			startActivityForResult(intent, CROP_SMALL_PICTURE);
		}
	}

	/**
	 * 保存裁剪之后的图片数据
	 *
	 * @param data
	 */
	protected void setImageToView(Intent data)
	{
		Bundle extras = data.getExtras();
		// With no extras nothing is shown or uploaded. Otherwise the bitmap is shown first and
		// then passed to upLoad, which ignores a null bitmap.
		if (extras != null)
		{
			Bitmap mBitmap = extras.getParcelable("data");

			mDatum_image.setImageBitmap(mBitmap);

			upLoad(mBitmap);
		}
	}
}
