// Replacement of the company server for running and testing the app: the data it holds, loaded from a seed
// file (seed.json beside this class), with plain accessors the tests read and change.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class CompanyData {

    public static class Company {
        public String name, logo, ad, adLink;
    }

    public static class User {
        public String fUsrID, password, fUsrName, fAddress, fMobile, fRoleCode, fRoleName, photo, warning;
        public List<Integer> menus;
    }

    public static class Menu {
        public int fmenuid;
        public String fdesc, ftype, fifuse, furl, ficon, fsno;
    }

    public static class Step {
        public String desc, action, by, date, remark;
        public List<String> approvers;
        public boolean special;
    }

    public static class ReceiptType {
        public String fID, fReceiptCode, fReceiptName, fFlowID;
        public List<Step> flow;
    }

    public static class Picture {
        public String name, color, url;
    }

    public static class Attachment {
        public String name, text, url;
    }

    public static class Document {
        public String fID, fReceiptCode, fWFFormNo, fWFStartor, fWFStartorName, fWFApplyDate, fWFApplyRemark;
        public boolean special;
        public List<Step> steps;
        public List<Picture> pictures;
        public List<Attachment> attachments;

        /** Number (from 1) of the step waiting for approval, or -1 when the document is finished. */
        public int current() {
            for (int i = 0; i < steps.size(); i++) {
                String a = steps.get(i).action;
                if ("N".equals(a)) return -1;
                if (a == null || a.isEmpty()) return i + 1;
            }
            return -1;
        }

        /** "pending", "approved" or "vetoed". */
        public String state() {
            for (Step s : steps) if ("N".equals(s.action)) return "vetoed";
            return current() > 0 ? "pending" : "approved";
        }
    }

    public static class Group {
        public String fGroupCode, fGroupName;
    }

    public static class Indicator {
        public String code, name, unit;
        public boolean key;
        /** Per group code: yesterday, this week, this month, this quarter, this year. */
        public Map<String, double[]> values;
    }

    public static class RankItem {
        public String name;
        public double amount;
    }

    public static class Ranking {
        public String fCode, fName, fMKCode, fMKName, unit;
        public List<String> header;
        public List<RankItem> items;
    }

    public static class AbnRow {
        public String fone, ftwo, fthree, ffour, fMasterName, fMasterTel;
    }

    public static class Abnormal {
        public String fCode, fName, fLevel, fColNameList;
        public List<AbnRow> rows;
    }

    public static class WynToken {
        public String token, expiresdt;
    }

    public Company company;
    public Map<String, String> params;
    public Map<String, String> rptTypes;
    public Map<String, String> images;
    public WynToken wynToken;
    public List<Menu> menus;
    public List<User> users;
    public List<ReceiptType> receiptTypes;
    public List<Document> documents;
    public List<Group> groups;
    public List<Indicator> indicators;
    public List<Ranking> rankings;
    public AbnRow abnLabels;
    public List<Abnormal> abnormals;
    public JsonArray reports;
    transient Map<String, byte[]> files;
    transient int uploads;

    static CompanyData load(Reader seed) throws IOException {
        CompanyData d = new Gson().fromJson(seed, CompanyData.class);
        d.files = new HashMap<>();
        for (Map.Entry<String, String> e : d.images.entrySet()) d.files.put("img/" + e.getKey() + ".png", png(e.getValue()));
        for (Document doc : d.documents) {
            doc.fWFApplyDate = date(doc.fWFApplyDate);
            List<Step> flow = d.type(doc.fReceiptCode, null).flow;
            List<Step> steps = new ArrayList<>();
            for (int i = 0; i < flow.size(); i++) {
                Step s = doc.steps != null && i < doc.steps.size() ? doc.steps.get(i) : new Step();
                s.desc = flow.get(i).desc;
                s.approvers = flow.get(i).approvers;
                s.date = date(s.date);
                steps.add(s);
            }
            doc.steps = steps;
            if (doc.pictures == null) doc.pictures = new ArrayList<>();
            if (doc.attachments == null) doc.attachments = new ArrayList<>();
            for (int i = 0; i < doc.pictures.size(); i++) {
                Picture p = doc.pictures.get(i);
                p.url = "files/" + doc.fID + "/pic" + (i + 1) + ".png";
                d.files.put(p.url, png(p.color));
            }
            for (Attachment a : doc.attachments) {
                a.url = "files/" + doc.fID + "/" + a.name;
                d.files.put(a.url, a.text.getBytes(StandardCharsets.UTF_8));
            }
        }
        return d;
    }

    /** Seed dates may be written "@-3 10:15:00": three days before today at 10:15. */
    private static String date(String s) {
        if (s == null || !s.startsWith("@")) return s;
        int sp = s.indexOf(' ');
        return LocalDate.now().plusDays(Integer.parseInt(s.substring(1, sp))) + s.substring(sp);
    }

    /** A 64x64 PNG: one filled circle of the given colour (#RRGGBB) on white. */
    static byte[] png(String color) throws IOException {
        int rgb = Integer.parseInt(color.substring(1), 16), n = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < n; y++) {
                z.write(0);
                for (int x = 0; x < n; x++) {
                    double dx = x - 31.5, dy = y - 31.5;
                    int c = dx * dx + dy * dy <= 28 * 28 ? rgb : 0xFFFFFF;
                    z.write(new byte[]{(byte) (c >> 16), (byte) (c >> 8), (byte) c});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(n);
        h.writeInt(n);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(o, "IHDR", ihdr.toByteArray());
        chunk(o, "IDAT", raw.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    public synchronized User user(String id) {
        for (User u : users) if (u.fUsrID.equalsIgnoreCase(id == null ? "" : id.trim())) return u;
        return null;
    }

    public synchronized Document document(String fID) {
        for (Document doc : documents) if (doc.fID.equals(fID == null ? "" : fID.trim())) return doc;
        return null;
    }

    /** The receipt type with this code, or (when the code is empty) with this fID. */
    public synchronized ReceiptType type(String code, String fID) {
        for (ReceiptType t : receiptTypes)
            if (code != null && !code.isEmpty() ? t.fReceiptCode.equals(code) : t.fID.equals(fID)) return t;
        return null;
    }

    public synchronized String param(String code) {
        return params.get(code);
    }

    /** E.g. setParam("ifusewyn", "1") for the report/approval tab set. */
    public synchronized void setParam(String code, String value) {
        params.put(code, value);
    }

    /** A served file by its path below the server root (e.g. "img/logo.png"), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }
}
