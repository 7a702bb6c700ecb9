/*
 * Holds the outcome of one file upload. The SerializedName annotations fix the JSON keys Gson uses
 * for each field.
 */
package sg.bigo.game.network.upload;

import com.google.gson.annotations.SerializedName;

public class FileUploadResult {
    @SerializedName("failReason")
    public String failReason;
    @SerializedName("md5")
    public String md5;
    @SerializedName("mime")
    public String mime;
    @SerializedName("resCode")
    public int resCode;
    @SerializedName("size")
    public long size;
    @SerializedName("url")
    public String url;

    /**
     * Any other code counts as a failure, for example the 401 that AvatarUploader.uploadFile
     * builds when the token fetch fails.
     */
    public boolean isSuccess() {
        return this.resCode == 200;
    }

    @Override
    public String toString() {
        return "FileUploadResult{resCode=" + this.resCode + ", failReason='" + this.failReason + '\'' + ", url='" + this.url + '\'' + ", mime='" + this.mime + '\'' + ", md5='" + this.md5 + '\'' + ", size=" + this.size + '}';
    }
}
