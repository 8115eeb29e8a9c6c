/*
 * Round-trips push protocol structs. Each test builds a struct, serializes it with writeTo into a
 * JceOutputStream, parses the bytes back with JceUtils.parseStruct and compares the fields. The
 * cases cover nested lists and structs, a long above int range, non-ASCII text, maps, doubles,
 * booleans, an optional list left unset, and inputs that parseStruct answers with null.
 */
package com.tencent.external.tmassistantsdk.notification.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.Button;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.ContextItem;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.GetPushRequest;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.GetPushResponse;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.ImgInfo;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushItem;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushMsgCfg;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushMsgItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Push structs packed with JceOutputStream come back whole from JceUtils.parseStruct. */
public class JceUtilsTest {
    /**
     * Packs a struct with its own writeTo, giving the byte form that parseStruct reads back.
     */
    private static byte[] pack(JceStruct struct) {
        JceOutputStream out = new JceOutputStream();
        struct.writeTo(out);
        return out.toByteArray();
    }

    private static ImgInfo img(int type, String data) {
        ImgInfo info = new ImgInfo();
        // The narrowing to byte matches the field's type, and every test value fits in it.
        info.type = (byte) type;
        info.data = data;
        return info;
    }

    @Test
    public void pushResponseWithNestedListsAndStructs() {
        Button button = new Button();
        button.content = "立即更新";
        button.actionUrl = "tmast://update";
        StringBuilder longText = new StringBuilder();
        // Builds a long detail string of 100 × 7 = 700 characters for the round trip.
        for (int i = 0; i < 100; i++) {
            longText.append("detail ");
        }
        // The id 5000000000 is above Integer.MAX_VALUE, so the field has to survive as a full
        // long.
        PushItem item = new PushItem(3, 5000000000L, (byte) 7, "标题", "content",
                new ArrayList<ImgInfo>(Arrays.asList(img(2, "com.example.a"), img(1, "http://localhost/b.png"))),
                img(5, "icon"), button, "tmast://appdetails?pname=x", longText.toString());
        // The second item keeps its default scalar fields, and its list and nested structs get
        // empty instances.
        PushItem empty = new PushItem();
        empty.iconUrlList = new ArrayList<ImgInfo>();
        empty.imgInfo = new ImgInfo();
        empty.button = new Button();
        GetPushResponse response = new GetPushResponse();
        // A negative return code checks that signed values decode correctly.
        response.ret = -70000;
        response.pushItemList = new ArrayList<PushItem>(Arrays.asList(item, empty));

        GetPushResponse parsed = (GetPushResponse) JceUtils.parseStruct(pack(response), GetPushResponse.class);

        assertEquals(-70000, parsed.ret);
        assertEquals(2, parsed.pushItemList.size());
        PushItem got = parsed.pushItemList.get(0);
        assertEquals(3, got.type);
        assertEquals(5000000000L, got.id);
        assertEquals(7, got.pushTemplate);
        assertEquals("标题", got.title);
        assertEquals(longText.toString(), got.detailContent);
        assertEquals("tmast://appdetails?pname=x", got.actionUrl);
        assertEquals(2, got.iconUrlList.size());
        assertEquals(2, got.iconUrlList.get(0).type);
        assertEquals("http://localhost/b.png", got.iconUrlList.get(1).data);
        assertEquals("icon", got.imgInfo.data);
        assertEquals("立即更新", got.button.content);
        assertEquals("tmast://update", got.button.actionUrl);
        // An unset title comes back as the empty string, not null.
        assertEquals("", parsed.pushItemList.get(1).title);
        assertEquals(0, parsed.pushItemList.get(1).iconUrlList.size());
    }

    @Test
    public void mapsDoublesBooleansAndOptionalTags() {
        GetPushRequest request = new GetPushRequest();
        request.typeMap = new HashMap<Integer, Integer>();
        request.typeMap.put(3, 1);
        // Key 40000 lies outside the signed 16-bit range, unlike key 3, while -1 and 1L << 40
        // check negative and wide longs.
        request.typeMap.put(40000, 1);
        request.idList = new ArrayList<Long>(Arrays.asList(12L, -1L, 1L << 40));
        GetPushRequest parsedRequest = (GetPushRequest) JceUtils.parseStruct(pack(request), GetPushRequest.class);
        // HashMap and ArrayList equals compare contents, so the parsed collections only have to
        // match by value.
        assertEquals(request.typeMap, parsedRequest.typeMap);
        assertEquals(request.idList, parsedRequest.idList);

        PushMsgItem withText = new PushMsgItem();
        withText.type = 2;
        withText.timeGap = 1.5;
        withText.initFlag = false;
        ContextItem text = new ContextItem();
        text.title = "t";
        text.weight = 0.25;
        withText.contextList = new ArrayList<ContextItem>(Arrays.asList(text));
        // withoutText leaves contextList unset, and the check below expects it to stay null after
        // parsing.
        PushMsgItem withoutText = new PushMsgItem();
        withoutText.type = 4;
        PushMsgCfg cfg = new PushMsgCfg();
        cfg.dayLimit = 3;
        cfg.pushMsgList = new ArrayList<PushMsgItem>(Arrays.asList(withText, withoutText));

        PushMsgCfg parsed = (PushMsgCfg) JceUtils.parseStruct(pack(cfg), PushMsgCfg.class);
        assertEquals(3, parsed.dayLimit);
        PushMsgItem first = parsed.pushMsgList.get(0);
        // A delta of 0 demands exact equality, which holds because 1.5 and 0.25 are exact in
        // binary.
        assertEquals(1.5, first.timeGap, 0);
        assertEquals(false, first.initFlag);
        assertEquals(0.25, first.contextList.get(0).weight, 0);
        assertEquals("t", first.contextList.get(0).title);
        PushMsgItem second = parsed.pushMsgList.get(1);
        assertEquals(4, second.type);
        assertNull(second.contextList);
    }

    @Test
    public void missingRequiredFieldOrTruncatedDataGivesNull() {
        GetPushRequest noIds = new GetPushRequest();
        noIds.typeMap = new HashMap<Integer, Integer>();
        noIds.typeMap.put(1, 1);
        // With idList never set, parseStruct returns null instead of a struct.
        assertNull(JceUtils.parseStruct(pack(noIds), GetPushRequest.class));

        PushItem item = new PushItem();
        item.button = new Button();
        item.imgInfo = img(1, "x");
        item.iconUrlList = new ArrayList<ImgInfo>();
        byte[] data = pack(item);
        // Cutting off the last 3 bytes also yields null, not a partial struct.
        assertNull(JceUtils.parseStruct(Arrays.copyOf(data, data.length - 3), PushItem.class));
    }
}
