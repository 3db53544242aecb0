/*
 * Runs a feedback screen: it loads feedback categories into a grid, lets the user add images from
 * camera or gallery, checks the form, uploads each image to Alibaba Cloud OSS one at a time, and
 * then posts the feedback. commit resets the upload state and, once the phone, comment and
 * category pass its checks, starts a chain. In that chain getUploadPicToken fetches credentials
 * for the image at uploadIndex, initOssClient uploads it, and the upload callback stores the
 * returned URL and calls getUploadPicToken again. When uploadIndex reaches the number of image
 * paths, the URLs are joined and sent with device details in one request. uploadIndex, urls and
 * feedbackTypeName are shared across these asynchronous callbacks, and state, permission and
 * result events are passed on to the image picker helper.
 */
package cn.aldevia.workgo.modules.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.helper.ImagePickerHelper;
import cn.aldevia.workgo.common.manager.FeedbackManager;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.utils.ContextUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.SystemUtil;
import cn.aldevia.workgo.common.utils.ToastUtil;
import cn.aldevia.workgo.common.utils.Validations;
import cn.aldevia.workgo.common.widget.AppDialog;
import cn.aldevia.workgo.domain.user.FeedbackType;
import cn.aldevia.workgo.domain.user.Upload;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.feedback.adapter.FeedbackTypeAdapter;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 反馈
 */

public class FeedbackActivityPresenter extends BaseActivityPresenter<FeedbackActivity> implements FeedbackActivityContract.Presenter {
    /**
     * Category list whose isSelect flags drive the grid highlight; setFeedbackTypeAdapter replaces
     * it with the list stored in FeedbackManager.
     */
    private List<FeedbackType> feedbackTypeList = new ArrayList<>();
    /**
     * Name of the chosen category, sent with the feedback; it stays null until a non-empty
     * category list arrives, and commit refuses to submit while it is null.
     */
    private String feedbackTypeName;
    /**
     * URLs returned by the server callback for each uploaded image, in upload order.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Index into the view's path list of the next image to upload; once it equals the path count,
     * getUploadPicToken submits instead of uploading.
     */
    private int uploadIndex = 0;
    /**
     * Kept in a field so the item listener can dismiss the same bottom sheet it belongs to.
     */
    private AppDialog appDialog;
    private ImagePickerHelper imagePickerHelper;

    /**
     * The category request is sent here, so the grid fills without any user action.
     */
    public FeedbackActivityPresenter(FeedbackActivity activity) {
        super(activity);

        initImageHelper();
        getFeedbackTypeList();
    }

    //获取上传阿里云的token
    public void getUploadPicToken() {
        // Each call does one step of the chain; with no images picked it goes straight to
        // submission with an empty imgs value.
        if (uploadIndex < getView().getPath().size()) {
            Request.build("/aliyun/fr/sts")
                    .sendRequest(new AbsSingleTypeCallback<Upload>() {
                        @Override
                        public void onSuccess(Upload data) {
                            // The credentials and callback settings for this one image come from
                            // the response; the callback variables are turned into a JSON string
                            // because the OSS callback parameter map holds only strings.
                            initOssClient(data.getEndpoint(), data.getAccessKeyId(), data.getAccessKeySecret(), data.getToken(),
                                    data.getBucketName(), data.getObjectKey(), data.getUploadFilePath(), data.getCallBackUrl(),
                                    data.getCallbackBodyType(), data.getCallbackBody(), new Gson().toJson(data.getCallbackVars()));
                        }

                        @Override
                        public void onFail(String msg) {
                            // A failed token request ends the chain; URLs already collected are
                            // dropped on the next commit.
                            dismissLoading();
                            getView().showTextAlertDialog(msg);
                        }
                    });
        } else {
            // Comma-joins the URLs, e.g. ["a","b","c"] gives "a,b,c": the separator is skipped
            // after the last index, so there is no trailing comma.
            String imgs = "";
            for (int i = 0; i < urls.size(); i++) {
                imgs += urls.get(i);
                if (i != urls.size() - 1) {

                    imgs += ",";
                }
            }
            Request.build("/fr/feedback/add")
                    .addBodyParams("parkId", String.valueOf(ParkManager.getInstance().getParkId()))
                    .addBodyParams("contractWay", getView().getFeedBackPhone())
                    .addBodyParams("feedbackTypeName", feedbackTypeName)
                    .addBodyParams("info", getView().getFeedBackComment())
                    .addBodyParams("imgs", imgs)
                    .addBodyParams("deviceModel", SystemUtil.getSystemModel())
                    .addBodyParams("versionOs", SystemUtil.getSystemVersion())
                    .addBodyParams("language", SystemUtil.getSystemLanguage())
                    .addBodyParams("resolution", getResolution())
                    .sendRequest(new AbsAutoRequestCallback() {
                        @Override
                        protected void onSuccess(ApiResult result) {
                            // Success only shows a toast; the form fields are left as they are.
                            dismissLoading();
                            ToastUtil.getInstance().shortToast("提交成功");
                        }

                        @Override
                        protected void onFail(Exception e, String msg) {
                            dismissLoading();
                            getView().showTextAlertDialog(msg);
                        }
                    });
        }
    }

    @Override
    public void commit() {
        // Reset before validating, so a retry after a failure uploads from the first image again
        // and does not keep URLs from the earlier attempt.
        uploadIndex = 0;
        urls.clear();
        if (TextUtils.isEmpty(getView().getFeedBackPhone()) ||
                TextUtils.isEmpty(getView().getFeedBackComment()) ||
                feedbackTypeName == null) {
            getView().showTextAlertDialog("请完善信息");
        } else if (!Validations.matchesPhoneNumber(getView().getFeedBackPhone())) {
            LogUtil.e("num", "" + getView().getFeedBackPhone());
            getView().showTextAlertDialog("请输入正确的手机号码");
        } else if (getView().getFeedBackComment().length() < 6) {
            getView().showTextAlertDialog("反馈内容字数必须大于6");
        } else {
            // The loading indicator stays up until the chain ends in a submit result, a token
            // failure or an upload failure.
            showLoading();
            getUploadPicToken();
        }
    }

    /**
     * 上传图片阿里云
     */
    private void initOssClient(String endpoint, final String accessKeyid, String secretKeyid, String securityToken,
                               final String bucketName, String objectKey, String uploadFilePath, final String callbackUrl, final String callbackBodyType, final String callbackBody, final String callbackvar) {

        // Temporary key pair plus security token taken from the token response.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyid, secretKeyid, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // endpoint是一个OSS区域地址
        OSSLog.enableLog();
        // A new client is made for each image, using the endpoint from that image's token
        // response.
        final OSS oss = new OSSClient(getContext(), endpoint, credentialProvider);

        // The object key is uploadFilePath and objectKey joined with no separator added, and the
        // file is the picked path at uploadIndex.
        final PutObjectRequest put = new PutObjectRequest(bucketName, uploadFilePath + objectKey,
                getView().getPath().get(uploadIndex));

        // 设置PutObjectRequest 的MateData
        ObjectMetadata metadata = new ObjectMetadata();
        String contentType = URLConnection.guessContentTypeFromName(getView().getPath().get(uploadIndex));
        // The type is guessed from the file extension, and unknown extensions fall back to
        // image/png.
        metadata.setContentType(contentType == null ? "image/png" : contentType);
        try {
            // Base64 MD5 of the file content; if reading the file fails, the upload goes ahead
            // without it.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(getView().getPath().get(uploadIndex)));
        } catch (IOException e) {
            e.printStackTrace();
        }

        put.setMetadata(metadata);
        // These parameters make OSS call the server's callbackUrl after storing the object; the
        // server's reply comes back through getServerCallbackReturnBody.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", callbackUrl);
                put("callbackBodyType", callbackBodyType);
                put("callbackBody", callbackBody);
                put("callbackVars", callbackvar);
            }

        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                String serverCallbackReturnJson = result.getServerCallbackReturnBody();
                ApiResult apiResult = ApiResult.parseApiResult(serverCallbackReturnJson);
                // An upload only counts as done when the callback reply has code "200" and its
                // data holds a url field; any other reply, or a parse error, reports failure.
                if ("200".equals(apiResult.getCode())) {
                    try {
                        JSONObject jsonObject = new JSONObject(apiResult.getData().toString());
                        String url = jsonObject.getString("url");
                        urls.add(url);
                        // Advance before calling again, so the next call uploads the following
                        // path or, after the last one, submits.
                        uploadIndex++;
                        getUploadPicToken();
                    } catch (Exception e) {
                        uploadFailed();
                    }
                } else {
                    uploadFailed();
                }

                //servercallback返回的json串
                Log.d("servercallback", serverCallbackReturnJson);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Request exception
                uploadFailed();
            }
        });
    }

    /** OSS calls back on its own thread; the dialogs must be touched on the main thread. */
    private void uploadFailed() {
        ContextUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                // By the time the upload fails the activity may be gone, so the view is checked
                // before the dialog is shown.
                if (getView() != null) getView().showTextAlertDialog("反馈失败");
            }
        });
    }

    /**
     * 分辨率
     */
    public String getResolution() {
        // Reads the default display size and formats it as width x height, e.g. 1080 by 1920 gives
        // "1080x1920".
        WindowManager windowManager = getView().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        return screenWidth + "x" + screenHeight;
    }

    /**
     * The response is stored in FeedbackManager first, and setFeedbackTypeAdapter reads the list
     * back from there.
     */
    @Override
    public void getFeedbackTypeList() {
        //获取反馈列表
        Request.build("/fr/feedback/listType")
                .setMethod(Request.HTTP_METHOD_POST)
                .sendRequest(new AbsSingleTypeCallback<List<FeedbackType>>() {
                    @Override
                    public void onSuccess(List<FeedbackType> data) {
                        FeedbackManager.getInstance().saveFeedbackType(data);
                        setFeedbackTypeAdapter();
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the grid stays empty and feedbackTypeName stays null, so
                        // commit asks the user to complete the form.
                        dismissLoading();
                    }
                });
    }

    //反馈类型adapter
    private void setFeedbackTypeAdapter() {
        //反馈类型列表
        feedbackTypeList = FeedbackManager.getInstance().getFeedbackType();
        // A null or empty list leaves the grid without an adapter and no category chosen.
        if (feedbackTypeList == null || feedbackTypeList.size() == 0 ) {
            return;
        }
        final FeedbackTypeAdapter feedbackTypeAdapter = new FeedbackTypeAdapter(getContext());
        getView().gvFeedBackType.setAdapter(feedbackTypeAdapter);
        // The first category is preselected, so a name is set as soon as the list arrives.
        FeedbackType feedbackType = feedbackTypeList.get(0);
        feedbackType.isSelect = true;
        feedbackTypeName = feedbackType.typeName;
        feedbackTypeAdapter.setDatas(feedbackTypeList);
        feedbackTypeAdapter.setOnGridViewClickListener(new FeedbackTypeAdapter.OnGridViewClickListener() {
            @Override
            public void click(FeedbackType feedBackType) {
                feedbackTypeName = feedBackType.typeName;
                // Single selection: entries are compared by reference, the clicked one is flagged
                // and all others are cleared.
                for (int i = 0; i < feedbackTypeList.size(); i++) {
                    if (feedbackTypeList.get(i) != feedBackType) {
                        feedbackTypeList.get(i).isSelect = false;
                    } else {
                        feedbackTypeList.get(i).isSelect = true;
                    }
                }
                feedbackTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initImageHelper() {
        imagePickerHelper = new ImagePickerHelper(getView());
        imagePickerHelper.setListener(new ImagePickerHelper.ImagePickerHelperListener() {
            @Override
            public void onImagePicked(String imagePath) {
                // A picked path is only accepted when it is non-null, has an allowed extension and
                // its file is larger than 100 bytes.
                if (imagePath == null) {
                    LogUtil.e("initImageHelper", "imagePath is null");
                } else {
                    // Lower-casing first makes the extension check ignore case, e.g. "IMG_1.JPG"
                    // passes.
                    String lowcasePath = imagePath.toLowerCase();
                    if (lowcasePath.endsWith(".bmp") || lowcasePath.endsWith(".jpg") || lowcasePath.endsWith(".jpeg") || lowcasePath.endsWith(".png")) {
                        File imageFile = new File(imagePath);
                        // A file of 100 bytes or less is rejected; a larger one is decoded at full
                        // size and handed to the view with its path, and the view later returns
                        // that path through getPath for upload.
                        if (imageFile.length() <= 100) {
                            getView().showPromptDialog(getString(R.string.alert), getString(R.string.text_fb_image_length_invalid)).show();
                        } else {
                            Bitmap mBitmap = BitmapFactory.decodeFile(imagePath);
                            getView().setAddPic(mBitmap, imagePath);
                        }
                    } else {
                        getView().showPromptDialog(getString(R.string.alert), getString(R.string.text_fb_image_type_invalid)).show();
                    }
                }
            }

            @Override
            public void onUserAllowPermission() {

            }

            @Override
            public void onUserDeniedPermission() {
                // A denied permission only shows a prompt; no pick is made.
                getView().showPromptDialog(getString(R.string.alert), getString(R.string.no_permission)).show();
            }
        });
    }

    /**
     * 选择图片dialog
     */
    public void showSelectPicTypeDialog() {
        // Position 0 opens the camera, 1 opens the gallery, and 2 only closes the sheet; this
        // mapping depends on the order of select_picture_array.
        appDialog = AppDialog.bottomSheetList(getView(), getContext().getResources().getStringArray(R.array.select_picture_array), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    imagePickerHelper.pickFromCamera();
                    appDialog.dismiss();
                } else if (position == 1) {
                    imagePickerHelper.pickFromGalary();
                    appDialog.dismiss();
                } else if (position == 2) {
                    appDialog.dismiss();
                }
            }
        });
        appDialog.show();
    }

    /**
     * The activity must pass its saved state through here so the helper's state lasts across
     * recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        imagePickerHelper.onSaveInstanceState(outState);
    }

    /**
     * Pairs with onSaveInstanceState, giving the helper back the bundle it saved.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        imagePickerHelper.onRestoreInstanceState(savedInstanceState);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results for camera or gallery access must reach the helper through here.
        imagePickerHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results must be passed on here for the helper to handle the picked
        // image.
        imagePickerHelper.onActivityResult(requestCode, resultCode, data);
    }
}
