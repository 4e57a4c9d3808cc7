/*
 * Collects form parameters for an HTTP request and turns them into a request body or text. Text
 * values and stream parts live in two separate concurrent maps filled by the constructors and put
 * methods. toHttpEntity builds a multipart body when any stream part exists and a URL-encoded form
 * otherwise. buildQueryString and toUrlEncodedString render only a textual view.
 */
package framework.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	/**
	 * Shared by every instance; used for the URL-encoded entity and for toUrlEncodedString.
	 */
	private static String charset = "UTF-8";
	protected ConcurrentHashMap<String, String> stringParams;
	/**
	 * A key may be present in both maps, since text and stream puts never check each other.
	 */
	protected ConcurrentHashMap<String, FilePart> fileParams;

	public RequestParams() {
		initMaps();
	}
	

	public RequestParams(final String key, final String value) {
		initMaps();
		put(key, value);
	}

	public RequestParams(final Map<String, String> source) {
		initMaps();

		for (Map.Entry<String, String> entry : source.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Arguments alternate key and value, and String.valueOf turns null into "null", so ("a", 1,
	 * "b", null) stores a=1 and b="null". An odd count throws IllegalArgumentException before
	 * anything is stored.
	 */
	public RequestParams(Object... keysAndValues) {
		initMaps();

		int len = keysAndValues.length;
		if (len % 2 != 0)
			throw new IllegalArgumentException("Supplied arguments must be even");
		for (int i = 0; i < len; i += 2) {
			String key = String.valueOf(keysAndValues[i]);
			String val = String.valueOf(keysAndValues[i + 1]);
			put(key, val);
		}
	}

	/**
	 * Creates the maps for string and file parameters.
	 */
	private void initMaps() {
		stringParams = new ConcurrentHashMap<String, String>();
		fileParams = new ConcurrentHashMap<String, FilePart>();
	}

	/**
	 * Builds a query string of all parameters; file parameters appear as "FILE".
	 */
	public String buildQueryString() {
		// Values are not URL-encoded, and order follows map iteration, which is unspecified; text
		// entries come first, so a=1 plus a file f gives "a=1&f=FILE".
		StringBuilder params = new StringBuilder();
		for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
			if (params.length() > 0) {
				params.append('&');
			}
			params.append(entry.getKey());
			params.append('=');
			params.append(entry.getValue());
		}
		
		for (ConcurrentHashMap.Entry<String, FilePart> entry : fileParams.entrySet()) {
			if (params.length() > 0) {
				params.append('&');
			}
			params.append(entry.getKey());
			params.append('=');
			params.append("FILE");
		}
		return params.toString();
	}

	/**
	 * Removes a parameter from the request.
	 */
	public void remove(final String key) {
		stringParams.remove(key);
		fileParams.remove(key);
	}


	/**
	 * The file is opened at once, so a missing file throws here, and the open stream stays held in
	 * fileParams.
	 */
	public void putFile(final String key, final File file) throws FileNotFoundException {
		putStreamNamed(key, new FileInputStream(file), file.getName());
	}

	public void putStream(final String key, final InputStream stream) {
		putStreamNamed(key, stream, null);
	}

	public void putStreamNamed(final String key, final InputStream stream, final String name) {
		putStreamTyped(key, stream, name, null);
	}

	public void putStreamTyped(final String key, final InputStream stream, final String name, String type) {
		if (key != null && stream != null) {
			fileParams.put(key, new FilePart(stream, name, type));
		}
	}

	public void put(final String key, final String value) {
		// Null keys or values are skipped without error, which also keeps them out of
		// ConcurrentHashMap, which rejects null.
		if (key != null && value != null) {
			stringParams.put(key, value);
		}
	}

	/**
	 * Returns an HttpEntity containing all request parameters
	 */
	public HttpEntity toHttpEntity() {

		HttpEntity entity = null;

		if (!fileParams.isEmpty()) {

			FormDataEntity multipartEntity = new FormDataEntity();
			entity = multipartEntity;

			// Add string params
			for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
				multipartEntity.addStringPart(entry.getKey(), entry.getValue());
			}

			// 计算是否为上传文件的最后一步
			int mTotalSize = fileParams.entrySet().size() - 1;
			// mTotalSize is the index of the last file entry: with three file parts it is 2, so
			// only the third entry iterated gets isCloseStream true.
			int mNum = -1;

			// Add file params
			for (ConcurrentHashMap.Entry<String, FilePart> entry : fileParams.entrySet()) {
				FilePart file = entry.getValue();
				mNum += 1;
				if (file.stream != null) {
					boolean isCloseStream = (mNum == mTotalSize);
					if (file.contentType != null) {
						multipartEntity.addTypedFilePart(entry.getKey(), file.getFileName(), file.stream, file.contentType, isCloseStream);
					} else {
						multipartEntity.addFilePart(entry.getKey(), file.getFileName(), file.stream, isCloseStream);
					}
				}
			}
		} else {
			try {
				// If the charset is unsupported, the exception is printed and null is returned.
				entity = new UrlEncodedFormEntity(getParamList(), charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	protected List<BasicNameValuePair> getParamList() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return params;
	}

	public String toUrlEncodedString() {
		// Only text parameters are included; stream parts are left out.
		return URLEncodedUtils.format(getParamList(), charset);
	}

	/** 文件参数 */
	private static class FilePart {

		public InputStream stream;
		public String fileName;
		public String contentType;

		public FilePart(InputStream stream, String name, String contentType) {
			this.stream = stream;
			this.fileName = name;
			this.contentType = contentType;
		}

		public String getFileName() {
			// putStream passes no name, so such parts are sent as nofilename.
			return (fileName != null ? fileName : "nofilename");
		}

	}
}
