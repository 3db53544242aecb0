/*
 * Carries the temporary OSS credentials and the callback settings one upload needs. Gson fills it
 * from the reply, and it offers only getters.
 */
package cn.aldevia.workgo.domain.user;

import java.util.Map;

/**
 * OSS upload credentials and callback settings from /aliyun/fr/sts.
 */
public class Upload {
    private String endpoint;
    private String accessKeyId;
    /**
     * accessKeyId, accessKeySecret and token form one set of STS credentials and must be passed
     * together.
     */
    private String accessKeySecret;
    private String token;
    private String bucketName;
    private String objectKey;
    private String uploadFilePath;
    /**
     * callBackUrl, callbackBodyType, callbackBody and callbackVars describe the request OSS sends
     * to the server once the upload is done.
     */
    private String callBackUrl;
    private String callbackBodyType;
    private String callbackBody;
    /**
     * Custom callback variables; passed on as JSON through Gson.toJson.
     */
    private Map<String, String> callbackVars;

    public String getEndpoint() {
        return endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getToken() {
        return token;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getCallbackBodyType() {
        return callbackBodyType;
    }

    public String getCallbackBody() {
        return callbackBody;
    }

    /**
     * Returns the map as parsed, which is null when the reply has no callbackVars.
     */
    public Map<String, String> getCallbackVars() {
        return callbackVars;
    }
}
