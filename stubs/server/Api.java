// Replacement of the company server for running and testing the app: the sf_action replies of
// /API/ApiHandler.ashx, computed from CompanyData and the request, in the envelope the app parses.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.CompanyData.Abnormal;
import server.CompanyData.Document;
import server.CompanyData.Group;
import server.CompanyData.Indicator;
import server.CompanyData.Menu;
import server.CompanyData.Picture;
import server.CompanyData.Attachment;
import server.CompanyData.RankItem;
import server.CompanyData.Ranking;
import server.CompanyData.ReceiptType;
import server.CompanyData.Step;
import server.CompanyData.User;

class Api {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> USER_ACTIONS = Arrays.asList("login", "changepwd", "editusr", "getusrinfo",
            "getusrrightmenu", "getoplnum", "getgroup", "getoplindex", "getkeyoplindex", "gettoplist", "gettoplistitem",
            "getapplist", "getappitem", "getapphis", "getappstep", "getapppic", "getappattach", "approve", "getseclist",
            "getabnlist", "getabnitem", "getrptlist", "getwyntoken");
    private static final Pattern ACTION = Pattern.compile("fLastAction\\s*=\\s*'(\\w)'");
    private static final Pattern LIKE = Pattern.compile("like\\s*'%((?:[^']|'')*)%'");
    private static final Pattern RANGE = Pattern.compile("fAppDate\\s*>=\\s*'([^']*)'\\s*and\\s*a\\.fAppDate\\s*<\\s*'([^']*)'");

    private final CompanyData d;
    private final Map<String, String> p;
    private final String host;
    /** NextPageIndex of the last page() call. */
    private String next;

    Api(CompanyData d, Map<String, String> params, String host) {
        this.d = d;
        this.p = params;
        this.host = host;
    }

    String reply(String action) {
        switch (action) {
            case "getcompany":
            case "getname":
                return ok(d.company.name);
            case "getparam": {
                String v = d.params.get(p("code"));
                if (v == null) return fail("没有系统参数: " + p("code"));
                return ok(p("code").equals("wynaddress") ? url(v) : v);
            }
            case "getlogo":
                return ok(url(d.company.adLink) + "`" + url(d.company.ad));
            case "getclogo":
                return ok(url(d.company.logo));
            case "getrole": { // the seed users' roles, each once
                Map<String, Object> roles = new LinkedHashMap<>();
                for (User x : d.users) roles.putIfAbsent(x.fRoleCode, obj("fRoleCode", x.fRoleCode, "fRoleName", x.fRoleName));
                return ok(new ArrayList<>(roles.values()));
            }
        }
        if (!USER_ACTIONS.contains(action)) return fail("未知的操作: " + action);
        if (p("fUsrID").isEmpty()) return fail("缺少参数 fUsrID");
        User u = d.user(p("fUsrID"));
        if (u == null) return fail("用户不存在: " + p("fUsrID"));
        switch (action) {
            case "login":
                if (!u.password.equals(raw("fPwd"))) return fail("密码错误");
                return u.warning == null || u.warning.isEmpty() ? env(true, "0", "登录成功", "") : env(true, "6", u.warning, "");
            case "changepwd":
                if (!u.password.equals(raw("fPwd_Old"))) return fail("原密码输入错误");
                if (raw("fPwd").isEmpty()) return fail("新密码不能为空");
                u.password = raw("fPwd");
                return env(true, "0", "密码修改成功", "");
            case "editusr":
                return editUser(u);
            case "getusrinfo":
                return ok(obj("fUsrID", u.fUsrID, "fUsrName", u.fUsrName, "fUsrPhoto", url(u.photo), "fAddress", u.fAddress,
                        "fMobile", u.fMobile, "fRoleCode", u.fRoleCode, "fRoleName", u.fRoleName));
            case "getusrrightmenu": {
                List<Object> list = new ArrayList<>();
                for (Menu m : d.menus)
                    if (u.menus.contains(m.fmenuid))
                        list.add(obj("fmenuid", m.fmenuid, "fdesc", m.fdesc, "ftype", m.ftype, "fifuse", m.fifuse,
                                "furl", m.furl, "ficon", url(m.ficon), "fsno", m.fsno,
                                "fnum", m.fmenuid == 4 ? appNum(u) : m.fmenuid == 5 ? abnNum() : "0"));
                return ok(list);
            }
            case "getoplnum":
                return ok(obj("appNum", appNum(u), "abnNum", abnNum()));
            case "getgroup": {
                List<Object> list = new ArrayList<>();
                for (Group g : d.groups) list.add(obj("fGroupCode", g.fGroupCode, "fGroupName", g.fGroupName));
                return ok(list);
            }
            case "getoplindex":
            case "getkeyoplindex":
                return indicators(action.equals("getkeyoplindex"));
            case "gettoplist": {
                List<Object> rows = new ArrayList<>();
                for (Ranking r : d.rankings)
                    rows.add(obj("fCode", r.fCode, "fName", r.fName, "fMKCode", r.fMKCode, "fMKName", r.fMKName,
                            "fSNo", String.valueOf(rows.size() + 1)));
                List<Object> pg = page(rows, "0");
                return ok(obj("NextPageIndex", next, "List", pg));
            }
            case "gettoplistitem":
                return rankingItems();
            case "getapplist": {
                List<Object> pg = page(typeRows(u), "");
                return ok(obj("NextPageIndex", next, "List", pg));
            }
            case "getseclist":
                return ok(obj("applist", typeRows(u), "abnlist", abnRows()));
            case "getappitem":
                return pendingDocs(u);
            case "getapphis":
                return history(u);
            case "getappstep":
                return steps();
            case "getapppic":
            case "getappattach":
                return files(action.equals("getapppic"));
            case "approve":
                return approve(u);
            case "getabnlist": {
                List<Object> pg = page(abnRows(), "0");
                return ok(obj("NextPageIndex", next, "List", pg));
            }
            case "getabnitem": {
                Abnormal a = null;
                for (Abnormal x : d.abnormals) if (x.fCode.equals(p("fCode"))) a = x;
                if (a == null) return fail("异常项目不存在: " + p("fCode"));
                List<Object> list = new ArrayList<>();
                list.add(d.abnLabels);
                list.addAll(a.rows); // all rows: the app asks for no second page
                return ok(list);
            }
            case "getrptlist":
                return ok(d.reports);
            default: // getwyntoken
                return ok(obj("token", d.wynToken.token, "expiresdt", d.wynToken.expiresdt));
        }
    }

    private String editUser(User u) {
        if (!p("fileStr").isEmpty()) {
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(p("fileStr"));
            } catch (IllegalArgumentException e) {
                img = new byte[0];
            }
            if (img.length == 0) return fail("头像数据无效");
            String name = p("fileName").replaceAll("[^A-Za-z0-9._-]", "_");
            u.photo = "upload/" + u.fUsrID + "/" + (++d.uploads) + "-" + (name.isEmpty() ? "avatar.jpg" : name);
            d.files.put(u.photo, img);
        }
        if (!p("fUsrName").isEmpty()) u.fUsrName = p("fUsrName");
        if (!p("fAddress").isEmpty()) u.fAddress = p("fAddress");
        if (!p("fMobile").isEmpty()) u.fMobile = p("fMobile");
        return env(true, "0", "修改成功", "");
    }

    /** Cards by group (Type 2) or by indicator (Type 1, first line the total) for the period fQueryType. */
    private String indicators(boolean keyOnly) {
        int period = num(p("fQueryType"), 0);
        if (period < 0 || period > 4) period = 0;
        String code = p("fGrpCode");
        List<Group> groups = new ArrayList<>();
        for (Group g : d.groups) if (code.isEmpty() || code.equals("0") || g.fGroupCode.equals(code)) groups.add(g);
        List<Indicator> inds = new ArrayList<>();
        for (Indicator i : d.indicators) if (i.key || !keyOnly) inds.add(i);
        List<Object> cards = new ArrayList<>();
        if (p("Type").equals("2")) {
            for (Group g : groups) {
                List<Object> items = new ArrayList<>();
                for (Indicator i : inds) items.add(item(i.name, value(i, g, period), i.unit));
                cards.add(obj("fSno", String.valueOf(cards.size() + 1), "fMstCode", g.fGroupCode, "fMstName", g.fGroupName, "Item", items));
            }
        } else {
            for (Indicator i : inds) {
                List<Object> items = new ArrayList<>();
                double sum = 0;
                for (Group g : groups) sum += value(i, g, period);
                if (i.unit.equals("%")) sum /= groups.size(); // a ratio's total is the groups' mean
                if (groups.size() > 1) items.add(item("合计", sum, i.unit));
                for (Group g : groups) items.add(item(g.fGroupName, value(i, g, period), i.unit));
                cards.add(obj("fSno", String.valueOf(cards.size() + 1), "fMstCode", i.code, "fMstName", i.name, "Item", items));
            }
        }
        List<Object> pg = page(cards, "0");
        return ok(obj("NextPageIndex", next, "List", pg));
    }

    private static double value(Indicator i, Group g, int period) {
        double[] v = i.values.get(g.fGroupCode);
        return v == null ? 0 : v[period];
    }

    private static Object item(String name, double amount, String unit) {
        return obj("fItemName", name, "fAmt", String.format(Locale.ROOT, amount == Math.rint(amount) ? "%,.0f" : "%,.2f", amount), "fUnit", unit);
    }

    /** First row: the column titles; then the items of one ranking by amount, highest first. */
    private String rankingItems() {
        Ranking r = null;
        for (Ranking x : d.rankings) if (x.fCode.equals(p("fCode")) && x.fMKCode.equals(p("fMKCode"))) r = x;
        if (r == null) return fail("榜单不存在: " + p("fCode") + "/" + p("fMKCode"));
        List<RankItem> items = new ArrayList<>(r.items);
        items.sort((a, b) -> Double.compare(b.amount, a.amount));
        List<Object> rows = new ArrayList<>();
        for (RankItem i : items)
            rows.add(obj("fRank", String.valueOf(rows.size() + 1), "fName", i.name,
                    "fAmt", String.format(Locale.ROOT, "%.2f", i.amount) + r.unit));
        List<Object> list = new ArrayList<>();
        list.add(obj("fRank", r.header.get(0), "fName", r.header.get(1), "fAmt", r.header.get(2)));
        list.addAll(rows); // all rows: the app asks for no second page
        return ok(obj("columns", "fRank,fName,fAmt", "list", list));
    }

    /** The receipt types that have documents waiting for this user, with their counts. */
    private List<Object> typeRows(User u) {
        List<Object> rows = new ArrayList<>();
        for (ReceiptType t : d.receiptTypes) {
            int n = pending(u, t.fReceiptCode).size();
            if (n > 0)
                rows.add(obj("row_id", String.valueOf(rows.size() + 1), "fID", t.fID, "fNums", String.valueOf(n),
                        "fReceiptName", t.fReceiptName, "fReceiptCode", t.fReceiptCode));
        }
        return rows;
    }

    /** Documents whose current step this user approves (of one receipt type, or all when code is null). */
    private List<Document> pending(User u, String code) {
        List<Document> list = new ArrayList<>();
        for (Document doc : d.documents) {
            int cur = doc.current();
            if (cur > 0 && (code == null || doc.fReceiptCode.equals(code)) && has(doc.steps.get(cur - 1).approvers, u.fUsrID))
                list.add(doc);
        }
        return list;
    }

    private String appNum(User u) {
        return String.valueOf(pending(u, null).size());
    }

    private String abnNum() {
        int n = 0;
        for (Abnormal a : d.abnormals) n += a.rows.size();
        return String.valueOf(n);
    }

    private List<Object> abnRows() {
        List<Object> rows = new ArrayList<>();
        for (Abnormal a : d.abnormals)
            rows.add(obj("row_id", String.valueOf(rows.size() + 1), "fCode", a.fCode, "fName", a.fName,
                    "fQuery", String.valueOf(a.rows.size()), "fRoles", "", "fACName", "", "fColNameList", a.fColNameList,
                    "fLevel", a.fLevel, "fServer", "", "fDBName", "", "fUserID", "", "fPwd", "", "isReaded", 0));
        return rows;
    }

    private String pendingDocs(User u) {
        ReceiptType t = d.type(p("fCode"), p("fID"));
        if (t == null) return fail("单据类型不存在: " + p("fCode"));
        Matcher like = LIKE.matcher(p("where"));
        String kw = like.find() ? like.group(1).replace("''", "'") : null;
        List<Document> docs = new ArrayList<>();
        for (Document doc : pending(u, t.fReceiptCode)) if (kw == null || matches(doc, kw)) docs.add(doc);
        docs.sort(Comparator.comparing(doc -> doc.fWFApplyDate));
        if (!p("order").equalsIgnoreCase("asc")) Collections.reverse(docs);
        List<Object> rows = new ArrayList<>();
        for (Document doc : docs) rows.add(docRow(doc, doc.current(), null));
        List<Object> pg = page(rows, "");
        return ok(obj("NextPageIndex", next, "RecordNum", String.valueOf(rows.size()), "List", pg));
    }

    /** Documents this user has acted on, filtered by the app's three where forms (parsed, never run). */
    private String history(User u) {
        String where = p("where");
        Matcher act = ACTION.matcher(where), like = LIKE.matcher(where), range = RANGE.matcher(where);
        boolean byAct = act.find(), byLike = like.find(), byRange = range.find();
        if (!where.isEmpty() && !byAct && !byRange) return fail("无法识别的查询条件: " + where);
        List<Object[]> hits = new ArrayList<>();
        for (Document doc : d.documents) {
            int n = 0;
            for (int i = 0; i < doc.steps.size(); i++) if (u.fUsrID.equalsIgnoreCase(doc.steps.get(i).by)) n = i + 1;
            if (n == 0) continue;
            Step s = doc.steps.get(n - 1);
            if (byAct && !s.action.equals(act.group(1))) continue;
            if (byLike && !matches(doc, like.group(1).replace("''", "'"))) continue;
            if (byRange && (s.date.compareTo(range.group(1)) < 0 || s.date.compareTo(range.group(2)) >= 0)) continue;
            hits.add(new Object[]{doc, n, s});
        }
        hits.sort(Comparator.comparing(h -> ((Step) h[2]).date));
        if (!p("order").equalsIgnoreCase("asc")) Collections.reverse(hits);
        List<Object> rows = new ArrayList<>();
        for (Object[] h : hits) rows.add(docRow((Document) h[0], (Integer) h[1], (Step) h[2]));
        List<Object> pg = page(rows, "");
        return ok(obj("NextPageIndex", next, "RecordNum", String.valueOf(rows.size()), "List", pg));
    }

    private static boolean matches(Document doc, String kw) {
        String k = kw.toLowerCase();
        return doc.fWFFormNo.toLowerCase().contains(k) || doc.fWFStartorName.toLowerCase().contains(k);
    }

    private Map<String, Object> docRow(Document doc, int step, Step acted) {
        ReceiptType t = d.type(doc.fReceiptCode, null);
        String last = doc.fWFApplyDate;
        for (Step s : doc.steps) if (s.date != null) last = s.date;
        Map<String, Object> r = obj("fFlowID", t.fFlowID, "fStarttimes", "0", "fReceiptCode", doc.fReceiptCode,
                "fWFFormNo", doc.fWFFormNo, "fWFID", "WF" + doc.fID, "fPreStep", String.valueOf(step - 1),
                "fWFStep", String.valueOf(step), "fNextStep", String.valueOf(step < doc.steps.size() ? step + 1 : 0),
                "fWFStartor", doc.fWFStartor, "fWFStartorName", doc.fWFStartorName, "fWFApplyDate", doc.fWFApplyDate,
                "fWFApplyRemark", doc.fWFApplyRemark, "fID", doc.fID, "fLastAppDate", last, "fWFReceiptName", t.fReceiptName);
        if (acted != null) {
            r.put("fLastAction", acted.action);
            r.put("fAppDate", acted.date);
            r.put("fLastAppDate", acted.date);
        }
        return r;
    }

    /**
     * Step 0 is the submission (A); then per flow step: M decided, agreed or vetoed (ItemSub remark = opinion),
     * C current (remark = time it arrived), "" still to come.
     */
    private String steps() {
        Document doc = d.document(p("fID"));
        if (doc == null) return fail("单据不存在: " + p("fID"));
        List<Object> items = new ArrayList<>();
        List<Object> subs = new ArrayList<>();
        subs.add(sub(doc, 0, doc.fWFStartor, doc.fWFApplyRemark));
        items.add(step(doc, 0, "A", "提交申请", doc.fWFApplyDate, subs));
        int cur = doc.current();
        String since = doc.fWFApplyDate;
        for (int i = 0; i < doc.steps.size(); i++) {
            Step s = doc.steps.get(i);
            int n = i + 1;
            String a = s.action == null || s.action.isEmpty() ? (n == cur ? "C" : "") : "M";
            subs = new ArrayList<>();
            if (a.equals("M")) subs.add(sub(doc, n, s.by, s.remark));
            else for (String id : s.approvers) subs.add(sub(doc, n, id, n == cur ? since : ""));
            items.add(step(doc, n, a, s.desc, s.date == null ? "" : s.date, subs));
            if (s.date != null) since = s.date;
        }
        List<Object> data = new ArrayList<>();
        data.add(obj("Item", items));
        return ok(data);
    }

    private Map<String, Object> step(Document doc, int n, String action, String desc, String date, List<Object> subs) {
        StringBuilder names = new StringBuilder();
        for (Object o : subs) names.append(names.length() > 0 ? "," : "").append(((Map<?, ?>) o).get("fRemark1"));
        return obj("fFlowID", d.type(doc.fReceiptCode, null).fFlowID, "fStarttimes", "0", "fReceiptCode", doc.fReceiptCode,
                "fFormNo", doc.fWFFormNo, "fApproveDate", date, "fWFID", "WF" + doc.fID, "fWFStep", String.valueOf(n),
                "fAction", action, "fActionDesc", desc, "fRemark", names.toString(), "ItemSub", subs);
    }

    private Map<String, Object> sub(Document doc, int n, String userId, String remark) {
        User u = d.user(userId);
        return obj("fFlowID", d.type(doc.fReceiptCode, null).fFlowID, "fStarttimes", "0", "fWFID", "WF" + doc.fID,
                "fWFStep", String.valueOf(n), "fRemark1", u == null ? userId : u.fUsrName,
                "fRemark2", remark == null ? "" : remark, "fUsrID", userId);
    }

    /** Pictures, or attachments after a first row of column titles (the app skips element 0). */
    private String files(boolean pictures) {
        Document doc = d.document(p("fID"));
        if (doc == null) for (Document x : d.documents) if (x.fWFFormNo.equals(p("fOrdNo"))) doc = x;
        if (doc == null) return fail("单据不存在: " + p("fID"));
        List<Object> list = new ArrayList<>();
        if (pictures) {
            for (Picture pic : doc.pictures)
                list.add(obj("filename", pic.name, "filesize", String.valueOf(d.files.get(pic.url).length), "filetype", "png",
                        "filetypename", "图片", "allfilename", pic.name + ".png", "imgbyte", "", "url", pic.url));
            return ok(list);
        }
        list.add(obj("filename", "文件名", "filesize", "大小", "filetype", "类型", "filetypename", "类型名称",
                "allfilename", "附件", "formid", "单号", "url", ""));
        for (Attachment a : doc.attachments) {
            int dot = a.name.lastIndexOf('.');
            String ext = a.name.substring(dot + 1);
            list.add(obj("filename", a.name.substring(0, dot), "filesize", String.valueOf(d.files.get(a.url).length),
                    "filetype", ext, "filetypename", ext.toUpperCase() + " 文件", "allfilename", a.name,
                    "formid", doc.fWFFormNo, "url", a.url));
        }
        return ok(list);
    }

    /** Records M/N with the opinion on the current step; codes 2 (already done) and 5 (special approval). */
    private String approve(User u) {
        Document doc = d.document(p("fID"));
        if (doc == null) return fail("单据不存在: " + p("fID"));
        String action = p("fAction");
        if (!action.equals("M") && !action.equals("N")) return fail("审批动作无效: " + action);
        int cur = doc.current();
        if (cur < 0 || !p("fStep").equals(String.valueOf(cur))) return env(false, "2", "单据已审批完成，不能操作", "");
        Step s = doc.steps.get(cur - 1);
        if (!has(s.approvers, u.fUsrID)) return fail("您不是该单据当前步骤的审批人");
        boolean special = p("fIsSpecialApprove").equals("2");
        if (doc.special && action.equals("M") && !special)
            return env(false, "5", "单据" + doc.fWFFormNo + "超出常规审批权限，需特殊审批，确认继续同意吗？", "");
        s.action = action;
        s.by = u.fUsrID;
        s.date = CompanyServer.now();
        s.remark = p("fRemark");
        s.special = special;
        return env(true, "0", "审批成功", "");
    }

    private static boolean has(List<String> ids, String id) {
        for (String x : ids) if (x.equalsIgnoreCase(id)) return true;
        return false;
    }

    /** The pageNum page of perPage rows (a non-numeric perPage means all); sets next to the following page or end. */
    private <T> List<T> page(List<T> all, String end) {
        int per = num(p("perPage"), all.size()), pg = Math.max(1, num(p("pageNum"), 1));
        if (per <= 0) per = Math.max(1, all.size());
        int from = Math.min(all.size(), (pg - 1) * per), to = Math.min(all.size(), from + per);
        next = to < all.size() ? String.valueOf(pg + 1) : end;
        return all.subList(from, to);
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private String p(String k) {
        return raw(k).trim();
    }

    private String raw(String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path == null ? "" : path;
        return "http://" + host + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String ok(Object data) {
        return env(true, "0", "", data);
    }

    private static String fail(String msg) {
        return env(false, "1", msg, "");
    }

    private static String env(boolean success, String code, String msg, Object data) {
        return GSON.toJson(obj("success", success, "msgcode", code, "msg", msg,
                "dataJson", data instanceof String ? data : GSON.toJson(data)));
    }
}
