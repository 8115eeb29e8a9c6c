// Small working replacement for the assistant SDK's protocol envelope, written from this app's
// calls: a request is a Request struct whose body holds the packed inner struct, and a response a
// Response struct whose body holds the packed reply struct.
package com.tencent.external.tmassistantbase.common;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.external.tmassistantbase.jce.Request;
import com.tencent.external.tmassistantbase.jce.Response;
import com.tencent.external.tmassistantsdk.notification.util.JceUtils;

public class ProtocolPackage {
    public static Request buildRequest(JceStruct body) {
        Request request = new Request();
        request.body = jceToBytes(body);
        return request;
    }

    public static byte[] packRequest(Request request) {
        return jceToBytes(request);
    }

    /** null when the bytes are no Response. */
    public static Response unpackResponse(byte[] data) {
        return (Response) bytesToJce(data, Response.class);
    }

    public static JceStruct unpackJceResponse(byte[] body, Class<? extends JceStruct> structClass) {
        return bytesToJce(body, structClass);
    }

    public static JceStruct bytesToJce(byte[] data, Class<? extends JceStruct> structClass) {
        return JceUtils.parseStruct(data, structClass);
    }

    private static byte[] jceToBytes(JceStruct struct) {
        JceOutputStream out = new JceOutputStream();
        struct.writeTo(out);
        return out.toByteArray();
    }
}
