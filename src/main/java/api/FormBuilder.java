package api;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A multipart/form-data body built field by field: text fields and files. build() gives the body to
 * post (com.tormenix.app.other.image.ImageUploader, ApiConnection.post).
 */
public class FormBuilder {

    private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public FormBuilder addFormDataPart(String name, String value) {
        builder.addFormDataPart(name, value == null ? "" : value);
        return this;
    }

    /** Adds the file's content under the field name, with its file name and a type guessed from it. */
    public FormBuilder addFile(String name, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
        builder.addFormDataPart(name, file.getName(), RequestBody.create(mediaType, file));
        return this;
    }

    public RequestBody build() {
        return builder.build();
    }
}
