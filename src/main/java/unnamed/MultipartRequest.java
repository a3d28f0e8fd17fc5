/*
 * Volley request that uploads a multipart/form-data body built in memory and passes the raw
 * NetworkResponse to the caller's listener. getBody writes the text fields from getParams, then
 * the file parts from getFileParts, then the closing delimiter. Each part is framed by the fixed
 * boundary ***** that getBodyContentType announces. The writers only append to the stream they are
 * given, so the call order in getBody fixes the part order on the wire.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class MultipartRequest extends Request<NetworkResponse> {

    public static final String LOG_TAG = MultipartRequest.class.getName();
    public Response.Listener<NetworkResponse> successListener;
    public Response.ErrorListener errorListener;
    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
        Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        successListener = listener;
        this.errorListener = errorListener;
    }

    /**
     * Writes a delimiter, a Content-Disposition header naming the field, a blank line, the value
     * bytes and CRLF; the field name is inserted without escaping. Any exception, including one
     * from a null value, is logged under LOG_TAG instead of being thrown.
     */
    public final void writeTextPart(DataOutputStream outputStream, String fieldName,
        String textValue) throws UnsupportedEncodingException {
        try {
            outputStream.writeBytes("--*****\r\n");
            outputStream.writeBytes(
                "Content-Disposition: form-data; name=\"" + fieldName + "\"\r\n");
            outputStream.writeBytes("\r\n");

            outputStream.write(textValue.getBytes("UTF8"));
            outputStream.writeBytes("\r\n");
        } catch (Exception e) {
            StringHelper2.logError(e, StringHelper2.builder("buildTextPart() error: "), LOG_TAG);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    public void deliverResponse(NetworkResponse response) {
        successListener.onResponse(response);
    }

    /**
     * Each file becomes a part with the fixed field name filename[] and its own fileName; the map
     * key is never written. Content is copied in chunks of at most 1 MiB (1024 * 1024 bytes), so a
     * 2.5 MiB file goes out as 1, 1 and 0.5 MiB.
     */
    public final void writeFileParts(final DataOutputStream outputStream,
        final Map<String, FilePart> filesToUpload) throws IOException {
        for (Map.Entry<String, FilePart> entry : filesToUpload.entrySet()) {
            FilePart part = entry.getValue();
            outputStream.writeBytes("--*****\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"filename[]\"; filename=\"" + part.fileName + "\"\r\n");
            outputStream.writeBytes("\r\n");

            ByteArrayInputStream inputStream = new ByteArrayInputStream(part.content);
            int bytesAvailable = inputStream.available();

            int maxBufferSize = 1024 * 1024;
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            int bytesRead = inputStream.read(buffer, 0, bufferSize);
            // available() only shrinks, so later chunks always fit the buffer sized for the first
            // one; at the end read returns -1 and the loop stops, so empty content writes no
            // bytes.
            while (bytesRead > 0) {
                // Write the bytes read from the input stream
                outputStream.write(buffer, 0, bufferSize);
                bytesAvailable = inputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = inputStream.read(buffer, 0, bufferSize);
            }

            outputStream.writeBytes("\r\n");
        }
    }

    /**
     * The encoding argument only appears in the exception message; entries are written in the
     * map's iteration order.
     */
    public final void writeTextParts(final DataOutputStream dos,
        final Map<String, String> textParams, final String encoding)  {
        try {
            for (Map.Entry<String, String> entry : textParams.entrySet()) {
                writeTextPart(dos, entry.getKey()  , entry.getValue());
            }
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException(StringHelper2.concat(
                "Encoding not supported: ", encoding), uee);
        }
    }

    /**
     * A null or empty params map or file map is skipped, but the closing delimiter is still
     * written; on IOException the stack trace is printed and null is returned as the body.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            // populate text payload
            Map<String, String> textParams = getParams();
            if (textParams != null && textParams.size() > 0) {
                writeTextParts(dos, textParams, getParamsEncoding());
            }

            // populate file payload
            Map<String, FilePart> filesToUpload = getFileParts();
            if (filesToUpload != null && filesToUpload.size() > 0) {
                writeFileParts(dos, filesToUpload);
            }

            // close multipart form data after text and file data
            dos.writeBytes("--*****--\r\n");
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        return headers;
    }

    /**
     * The response itself becomes the result, with a cache entry parsed from its headers; any
     * exception raised while parsing becomes a ParseError.
     */
    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {

            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(response, cacheEntry);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Custom method handle data payload.
     *
     * @return Map data part label with data byte
     */
    public Map<String, FilePart> getFileParts() {
        // Returning null means getBody sends no file parts unless a subclass overrides this
        // method.
        return null;
    }

    /**
     * Returns which content-type will take in http-request.
     *
     * @return ``MultipartRequests`` content type
     */
    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + "*****";
    }

    /**
     * Non-static inner class, so creating one needs an enclosing MultipartRequest; it keeps the
     * given byte array reference as passed.
     */
    public class FilePart {

        public String fileName;
        public byte[] content;

        public FilePart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }


}
