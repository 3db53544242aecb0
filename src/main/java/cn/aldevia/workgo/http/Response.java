package cn.aldevia.workgo.http;

/**
 * A raw HTTP reply as the net handler hands it on: headers, status, and the body as text (requests)
 * or bytes with their length (downloads).
 */
public class Response {

    public Head head;
    public int status;
    public String result;
    public byte[] bytes;
    public long contentLength;

    public Response() {
    }
}
