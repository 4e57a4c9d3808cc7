/*
 * Builds a multipart/form-data body entirely in memory as parts are added, then serves it to
 * Apache HttpClient as a repeatable entity whose length is the buffer size. Parts are written in
 * call order and use the boundary fixed at construction. Only a file part with last set to true
 * writes the closing delimiter, so the final part added must be that file part, and nothing may be
 * added after it.
 */
package framework.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * multipart/form-data 请求体。各部分依次写入内存，最后一部分（last 为 true）写完后加上结束分隔线。
 */
class FormDataEntity extends AbstractHttpEntity {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The current time in milliseconds makes the boundary differ between entities created at
     * different moments.
     */
    private final String boundary = "----FormDataBoundary" + System.currentTimeMillis();

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    FormDataEntity() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    void addStringPart(String key, String value) {
        // The key and value are written as given, and CRLF follows the value before the next
        // part's boundary.
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" + value + "\r\n");
    }

    void addFilePart(String key, String fileName, InputStream in, boolean last) {
        addTypedFilePart(key, fileName, in, "application/octet-stream", last);
    }

    /**
     * 写入文件部分并关闭输入流
     */
    void addTypedFilePart(String key, String fileName, InputStream in, String type, boolean last) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\""
                + fileName + "\"\r\nContent-Type: " + type + "\r\n\r\n");
        try {
            byte[] buffer = new byte[4096];
            // Copies the stream in 4 KB chunks until read() returns -1, so the whole file ends up
            // in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            // The failure is rethrown unchecked as IllegalStateException, so the add methods
            // declare no exceptions.
            throw new IllegalStateException(e);
        }
        write("\r\n");
        if (last) {
            write("--" + boundary + "--\r\n");
        }
    }

    private void write(String text) {
        byte[] bytes = text.getBytes(UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    public boolean isRepeatable() {
        // The bytes stay in memory, so getContent() and writeTo() can be called any number of
        // times and give the same body.
        return true;
    }

    @Override
    public long getContentLength() {
        return out.size();
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outStream) throws IOException {
        out.writeTo(outStream);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
