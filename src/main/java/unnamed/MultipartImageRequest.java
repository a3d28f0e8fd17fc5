/*
 * Volley multipart request that sends a token, a query subject and the query text as form fields,
 * along with the version from the LMP singleton. It also attaches each listed image path as a file
 * part holding the file's name and bytes.
 */
package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultipartImageRequest extends MultipartRequest {

    public final String token;
    public final String querySubject;
    public final String query;
    public final List<String> images;

    /**
     * Arguments map by position: filePath becomes token, response becomes querySubject,
     * latestVideoList becomes query, and the list named token becomes the image paths.
     */
    public MultipartImageRequest (LMP libState, int method, String urlString, Map method2, Response.Listener videoLibrary_id,
            Response.ErrorListener authToken, String filePath, String response, String latestVideoList, List<String> token) {
        super(method, urlString, videoLibrary_id, authToken);
        this.token = filePath;
        this.querySubject = response;
        this.query = latestVideoList;
        this.images = token;
    }

    @Override
    public Map<String, FilePart> getFileParts () {
        final Map<String, FilePart> params = new LinkedHashMap<String, FilePart>();
        // A null or empty list produces an empty map, so no file parts are sent.
        if (this.images != null && this.images.size() > 0) {
            // Parts are numbered from 1 in list order, and the LinkedHashMap keeps that order.
            // Three paths give the names built for 1, 2 and 3.
            int i = 1;
            for (final String item : this.images) {
                params.put(
                        StringHelper2.indexedName("imageData", i),
                        new FilePart(DocumentFiles.normalizeFileName(item), DocumentFiles.readFileBytes(item)));
                i++;
            }
        }
        return params;
    }

    @Override
    public Map<String, String> getParams () {
        final Map<String, String> params = new HashMap<String, String>();
        // LMP.instance must already be set when Volley asks for the params.
        params.put("version", LMP.instance.getMobiusVersion());
        params.put("token", this.token);
        params.put("querySubject", this.querySubject);
        params.put("query", this.query);
        return params;
    }
}
