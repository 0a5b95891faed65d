/*
 * Stand-in for the school's server, which can't be had here (test scope). One multi-threaded JDK
 * HttpServer on 127.0.0.1 answers every function the app sends: SOAP/XML requests (function taken
 * from the body, params under <person>, values gzip+base64 of inner XML), the JSON-in-SOAP exam sync
 * (ExamBank) and the GET downloads. Every reply is computed from the JSON tables of a data folder
 * (stubs/server/data is the sample school) and from what the app sent; writes are kept in memory so
 * later reads return them, and each cache key's sys_out_up_id version goes up with the writes.
 */
package com.velrotro.serverstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class SchoolServer {

    /** A table row: column name to text value. */
    static class Row extends LinkedHashMap<String, String> {
        String v(String key) {
            String value = get(key);
            return value == null ? "" : value;
        }
    }

    interface Select {
        List<Row> rows(SchoolServer s, Map<String, String> p);
    }

    /** A read: the table it shows, its inner-XML layout and its row selection. */
    static class Read {
        final String table, layout;
        final Select select;

        Read(String table, String layout, Select select) {
            this.table = table;
            this.layout = layout;
            this.select = select;
        }
    }

    private static final Pattern FUNCTION = Pattern.compile("<ns1?:(\\w+)");
    private static final Pattern ELEMENT = Pattern.compile("<(\\w+)(\\s[^>]*)?>([^<]*)</\\1>");
    static final String STUDENT = "su_us_id,su_us_name,su_cl_id,su_cl_name,su_hun_level,su_ho_level,su_done_num,"
            + "su_total_credit,su_like_num,su_attention_num,su_is_black,su_benefit_score,su_rate_date,su_today_do_num,"
            + "su_daily_goal_num,su_today_get_score";
    static final String COMMUNICATE = "GetCommunicateLists|GetCommunicateList||GetCommunicateList_|cm_id,cm_us_id,"
            + "cm_ho_id,cm_tr_id,cm_us_type,cm_flag,cm_response_num,cm_date,cm_delete";
    static final String SETTING = "R|||CatalogSetting_|cs_id,cs_ad_ids,cs_tr_id,cs_us_id,cs_is_priority";
    static final Map<String, Read> READS = new LinkedHashMap<>();
    static final String SEPARATOR = "\u0001";

    /*
     * Layouts: "root|record tag|count tag|prefix|fields". Root "R" (a neutral name) is left out
     * when nothing matches, any other root is always sent. A field "E=c" is element prefix+E from
     * column c, "!E" is element E without the prefix, a plain "c" is element prefix+c from c, and
     * "*c" is that with the value base64-encoded.
     */
    static {
        READS.put("GetSemesterList", new Read("semesters", "R|||SemesterList_|sy_id,sy_name2,name",
                (s, p) -> s.rows("semesters")));
        String course = "Exam=tr_ids,Co_ID=co_id,Co_Name=co_name,Cl_ID=cl_id,Cl_Name=cl_name,LinkUrl=link_url,"
                + "co_status,ExamDate=exam_date";
        READS.put("GetStudentClass", new Read("classes", "R|StudentClass|StudentClassCount|StudentClass_|" + course,
                (s, p) -> s.select("classes", r -> r.v("qc_id").equals(p.get("qc_id"))
                        && !s.select("students", st -> st.v("su_us_id").equals(p.get("us_id"))
                        && st.v("su_cl_id").equals(r.v("cl_id"))).isEmpty())));
        READS.put("GetTeacherClass", new Read("classes", "R|TeacherClass|TeacherClassCount|TeacherClass_|" + course,
                (s, p) -> s.select("classes", r -> r.v("qc_id").equals(p.get("qc_id"))
                        && r.v("te_us_id").equals(p.get("us_id")))));
        READS.put("GetClassStudentList", new Read("students", "R||ClassStudentListsCount|ClassStudentList_|"
                + "Us_Id=su_us_id,Cl_Id=su_cl_id,Us_Name=su_us_name",
                (s, p) -> s.select("students", r -> ("0".equals(p.get("cl_id")) || is(r, "su_cl_id", p.get("cl_id")))
                        && !s.select("classes", c -> c.v("cl_id").equals(r.v("su_cl_id"))
                        && is(c, "co_id", p.get("co_id"))).isEmpty())));
        READS.put("GetAssignInfo", new Read("assigns", "R|||GetAssignInfo_|ao_id,as_id,as_ad_ids,ao_finish_time,"
                + "ao_flag,ao_is_delete,as_num", (s, p) -> s.select("assigns", r -> is(r, "cl_id", p.get("cl_id"))
                && is(r, "tr_id", p.get("exam_tr_id")) && after(r, "ao_finish_time", p.get("last_date")))));
        READS.put("GetBroadcastInfo", new Read("broadcasts", "R|||GetBroadcastInfo_|br_id,br_us_id,br_state,br_date,"
                + "br_content", (s, p) -> s.rows("broadcasts")));
        READS.put("GetBulletinInfo", new Read("bulletins", "R|||GetBulletinInfo_|bu_id,*bu_content,"
                + "bu_us_id,bu_cl_id,bu_date,bu_timeliness",
                (s, p) -> s.select("bulletins", r -> is(r, "bu_cl_id", p.get("cl_id")))));
        READS.put("GetCatalogStatistics", new Read("catalog_statistics", "R||||!ad_id,!done_num,!accuracy,!done_level,"
                + "!remain_wrong_topic,!total_wrong_topic,!ct_level,!ct_total_score,!ct_next_up_level,!ct_topic_a_num,"
                + "!ct_topic_b_num,!ct_topic_c_num,!ac_history_total_score,!ac_total_five_right,!ac_total_time,"
                + "!ac_total_game_num", (s, p) -> s.select("catalog_statistics", r -> is(r, "us_id", p.get("myus_id"))
                && is(r, "tr_id", p.get("tr_id")))));
        READS.put("GetCatalogTeacherSetting", new Read("teacher_settings", SETTING,
                (s, p) -> s.select("teacher_settings", r -> is(r, "cl_id", p.get("cl_id"))
                        && is(r, "cs_tr_id", p.get("tr_id")))));
        READS.put("getClearDataStudent", new Read("clear_data", "R||||!st_us_id,!cd_mtime",
                (s, p) -> s.select("clear_data", r -> is(r, "co_id", p.get("co_id"))
                        && after(r, "cd_mtime", p.get("cd_ctime")))));
        READS.put("GetCollectInfo", new Read("collects", "R|||GetCollectInfo_|ce_id,ce_us_id,ce_us_type,ce_tr_id,"
                + "ce_ho_id,ce_date", (s, p) -> s.select("collects", r -> r.v("ce_us_id").equals(p.get("us_id")))));
        READS.put("GetCommunicateList", new Read("communicates", COMMUNICATE,
                (s, p) -> s.select("communicates", r -> is(r, "cm_tr_id", p.get("exam_tr_id"))
                        && after(r, "cm_date", p.get("last_date")))));
        READS.put("CheckCommunicateExist", new Read("communicates", COMMUNICATE,
                (s, p) -> s.select("communicates", r -> is(r, "cm_tr_id", p.get("exam_tr_id"))
                        && r.v("cm_ho_id").equals(p.get("ho_id")))));
        READS.put("GetCommunicateResponse", new Read("responses", "GetCommunicateResponses|GetCommunicateResponse||"
                + "GetCommunicateResponse_|cr_id,cr_cm_id,cr_us_id,cr_us_type,cr_answer,cr_answer_type,cr_date,cr_delete",
                (s, p) -> s.select("responses", r -> r.v("cr_cm_id").equals(p.get("cr_cm_id")))));
        READS.put("GetJudgeListForStuJudge", new Read("judges", "R||GetJudgeListForTeaJudgeCount||!ju_id,!ju_us_id,"
                + "!ju_ho_id,!ju_up_id,!ju_date", (s, p) -> s.select("judges", r -> is(r, "tr_id", p.get("tr_id"))
                && !r.v("ju_us_id").equals(p.get("us_id")) && s.select("judged", j -> j.v("ju_id").equals(r.v("ju_id"))
                && j.v("us_id").equals(p.get("us_id"))).isEmpty())));
        READS.put("GetPKHistory", new Read("pks", "R|||GetPKHistory_|pk_id,pk_source_us_id,pk_dest_us_id,pk_date,"
                + "pk_state,pk_result,pk_source_up_id,pk_dest_up_id,pk_source_score,pk_source_score_list,pk_dest_score,"
                + "pk_dest_score_list,pk_source_ho_level,pk_remark,pk_upid", (s, p) -> s.select("pks",
                r -> r.v("pk_source_us_id").equals(p.get("us_id")) || r.v("pk_dest_us_id").equals(p.get("us_id")))));
        READS.put("GetReduceScore", new Read("reduce_scores", "R|||GetRedeceScore_|id,ho_id,is_te_judge,date,ju_type",
                (s, p) -> s.select("reduce_scores", r -> r.v("us_id").equals(p.get("us_id"))
                        && is(r, "tr_id", p.get("tr_id")) && after(r, "date", p.get("last_date")))));
        READS.put("GetStuCatalogSetting", new Read("student_settings", SETTING,
                (s, p) -> s.select("student_settings", r -> r.v("cs_us_id").equals(p.get("us_id"))
                        && is(r, "cs_tr_id", p.get("tr_id")))));
        READS.put("GetStudentInfo", new Read("students", "R|||GetStudentInfo_|" + STUDENT
                + ",su_integrity,su_topic_done_num,!history_score",
                (s, p) -> s.students(r -> r.v("su_us_id").equals(p.get("us_id")) && is(r, "su_cl_id", p.get("cl_id")))));
        READS.put("GetStudentListInfo", new Read("students", "R||GetStudentListInfoCount|GetStudentListInfo_|" + STUDENT
                + ",su_integrity,su_topic_done_num,su_topic_wrong_num,!history_score", (s, p) -> s.students(r -> true)));
        READS.put("GetTeacherLearningTime", new Read("learning_times", "R||||!learning_time_status,!le_learning_stime,"
                + "!le_learning_etime", (s, p) -> s.select("learning_times", r -> is(r, "cl_id", p.get("cl_id"))
                && is(r, "tr_id", p.get("tr_id")))));
        READS.put("GetTeacherTopicCourseware", new Read("coursewares", "GetListCourseware|||GetListCourseware_|"
                + "li_ho_id=ho_id,li_content=list", (s, p) -> s.select("coursewares",
                r -> Arrays.asList(p.getOrDefault("ho_ids", "").split(",")).contains(r.v("ho_id")))));
        READS.put("GetUpLevelRule", new Read("up_level_rules", "R||||!GetUplevelRuleLevelZero,!GetUplevelRuleLevelOne,"
                + "!GetUplevelRuleLevelTwo,!GetUplevelRuleLevelThree,!GetUplevelRuleLevelFour,!GetUplevelRuleLevelFive",
                (s, p) -> s.rows("up_level_rules")));
        READS.put("GetUpload", new Read("uploads", "GetUploads||||!up_id,!ho_level,!up_type,!up_type_id,!up_as_id,"
                + "!up_date,!up_finish_date,!up_identity,!up_ao_id,!up_score,!up_raw_score,!up_total_time,!up_ho_list,"
                + "!up_update,!up_is_delete", (s, p) -> s.select("uploads", r -> r.v("us_id").equals(p.get("us_id"))
                && after(r, "up_update", p.get("last_date")))));
        READS.put("GetWrongTopicAssign", new Read("wrong_topic_assigns", "R|||GetWrongTopicAssign_|id,cl_id,tr_id,"
                + "wa_ad_ids,wa_date", (s, p) -> s.select("wrong_topic_assigns", r -> is(r, "cl_id", p.get("cl_id"))
                && is(r, "tr_id", p.get("tr_id")))));
        READS.put("GetWrongTopic", new Read("wrong_topics", "R|||GetWrongTopic_|id,ho_id,ad_id,is_success,count,date",
                (s, p) -> s.select("wrong_topics", r -> r.v("us_id").equals(p.get("us_id"))
                        && is(r, "tr_id", p.get("tr_id")) && after(r, "date", p.get("last_date")))));
        READS.put("GetHomeworkDetails", new Read("uploads", null,
                (s, p) -> s.select("uploads", r -> r.v("up_id").equals(p.get("up_id")))));
        READS.put("GetUploadContentByUsidHoid", new Read("uploads", null,
                (s, p) -> s.select("uploads", r -> r.v("up_id").equals(p.get("up_id")))));
    }

    final File data;
    final Map<String, List<Row>> tables = new HashMap<>();
    JsonObject config = new JsonObject();
    private final Map<String, Integer> bumps = new HashMap<>();
    private final Map<String, byte[]> stored = new HashMap<>();
    private long seq;
    final ExamBank exams = new ExamBank(this);
    private HttpServer http;

    private SchoolServer(File data) {
        this.data = data;
    }

    /** Loads every *.json of the folder (top-level arrays are tables, "config" the settings) and listens. */
    public static SchoolServer start(File dataFolder) throws IOException {
        SchoolServer s = new SchoolServer(dataFolder);
        File[] files = dataFolder.listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        for (File f : files) {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getKey().equals("config")) {
                    s.config = e.getValue().getAsJsonObject();
                    continue;
                }
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    Row row = new Row();
                    for (Map.Entry<String, JsonElement> c : item.getAsJsonObject().entrySet()) {
                        String text = c.getValue().isJsonPrimitive() ? c.getValue().getAsString() : "";
                        row.put(c.getKey(), text);
                        if (c.getKey().endsWith("id") && text.matches("\\d{1,9}")) {
                            s.seq = Math.max(s.seq, Long.parseLong(text));
                        }
                    }
                    s.rows(e.getKey()).add(row);
                }
            }
        }
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    /** The base URL the app is given, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of a table's rows as they stand now (what the app stored), for tests. */
    public synchronized List<Map<String, String>> table(String name) {
        return new ArrayList<>(rows(name));
    }

    /** Adds a row (column, value, ...) as another user of the school would (a teacher's deduction), for tests. */
    public synchronized void insert(String table, String... pairs) {
        row(table, pairs);
    }

    private void handle(HttpExchange x) throws IOException {
        byte[] reply;
        int code = 200;
        try {
            // as sent: a path starting with "//" would otherwise be read as a host name
            String path = URLDecoder.decode(x.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/")
                    .replace("+", "%2B"), "UTF-8");
            if ("GET".equals(x.getRequestMethod())) {
                synchronized (this) {
                    reply = download(path, query(x.getRequestURI().getRawQuery()));
                }
                if (reply == null) {
                    code = 404;
                    reply = new byte[0];
                }
            } else {
                String body = new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8);
                Matcher m = FUNCTION.matcher(body);
                String fn = m.find() ? m.group(1) : "";
                String text;
                synchronized (this) {
                    text = body.contains("<J>") ? exams.json(fn, body) : soap(fn, params(body));
                }
                reply = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            code = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        x.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(reply);
        }
    }

    // ---- Stack A: SOAP/XML -------------------------------------------------------------------

    /** The children of <person>, unescaped (the app escapes once more than XML needs). */
    static Map<String, String> params(String body) {
        Map<String, String> p = new HashMap<>();
        int start = body.indexOf("<person>"), end = body.lastIndexOf("</person>");
        if (start < 0 || end < start) {
            return p;
        }
        Matcher m = ELEMENT.matcher(body.substring(start + 8, end));
        while (m.find()) {
            p.put(m.group(1), unescape(unescape(m.group(3))));
        }
        return p;
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    String soap(String fn, Map<String, String> p) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        JsonElement failure = config.has("failures") ? config.getAsJsonObject("failures").get(fn) : null;
        if (failure != null) {
            return envelope(fn, false, failure.getAsString(), out);
        }
        Read read = READS.get(fn);
        if (read != null) {
            List<Row> rows = read.select.rows(this, p);
            String inner = read.layout == null ? uploadContents(rows, p.get("ho_id")) : render(read.layout, rows, p);
            String key = p.get("sys_operate_code");
            if (key == null || key.isEmpty()) {
                out.put(fn, inner);
            } else {
                String version = String.valueOf(version(key));
                if (!version.equals(p.get("sys_in_up_id"))) {
                    out.put(fn, inner);
                }
                out.put("sys_out_up_id", version);
            }
            return envelope(fn, true, "", out);
        }
        String reply = write(fn, p, out);
        if (reply == null && !exams.soap(fn, p, out)) {
            return envelope(fn, false, "stand-in: no handler for " + fn, out);
        }
        return envelope(fn, reply == null || reply.isEmpty(), reply == null ? "" : reply, out);
    }

    static String envelope(String fn, boolean ok, String description, Map<String, String> out) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV="
                + "\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body><ns1:" + fn + "Response xmlns:ns1="
                + "\"http://tempuri.org\"><return><status>" + (ok ? "Success" : "Failed") + "</status>");
        element(b, "description", description);
        for (Map.Entry<String, String> e : out.entrySet()) {
            element(b, e.getKey(), e.getValue());
        }
        return b.append("</return></ns1:").append(fn).append("Response></SOAP-ENV:Body></SOAP-ENV:Envelope>").toString();
    }

    static void element(StringBuilder b, String name, Object value) {
        b.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
    }

    /** Writes: each changes the tables, then bumps the cache keys the app names and those of the tables. */
    private String write(String fn, Map<String, String> p, Map<String, String> out) throws Exception {
        String us = p.getOrDefault("us_id", ""), now = now();
        List<String> changed = new ArrayList<>();
        switch (fn) {
            case "AddAppErrorLogContent":
                row("error_logs").putAll(p);
                return "";
            case "CheckUrl":
                return "";
            case "getkeycode_getcacheflag": {
                String key = text(config, "key_code");
                out.put(fn, key.isEmpty() ? "" : text(config, "cache_flag") + "~@~" + key);
                return "";
            }
            case "AddCollect": {
                Row r = row("collects", "ce_id", String.valueOf(++seq), "ce_us_id", us, "ce_us_type",
                        p.get("ce_us_type"), "ce_tr_id", p.get("ce_tr_id"), "ce_ho_id", p.get("ce_ho_id"), "ce_date", now);
                out.put(fn, r.v("ce_id"));
                changed.add("collects");
                break;
            }
            case "DeleteCollect":
                rows("collects").removeIf(r -> r.v("ce_id").equals(p.get("ce_id")) && r.v("ce_us_id").equals(us));
                out.put(fn, "");
                changed.add("collects");
                break;
            case "SaveCommunicate": {
                Row r = row("communicates", "cm_id", String.valueOf(++seq), "cm_us_id", us, "cm_ho_id", p.get("ho_id"),
                        "cm_tr_id", p.get("exam_tr_id"), "cm_us_type", p.get("us_type"), "cm_flag", "0",
                        "cm_response_num", "0", "cm_date", now, "cm_delete", "0");
                out.put(fn, r.v("cm_id"));
                changed.add("communicates");
                break;
            }
            case "SaveCommunicateResponse":
                // a blocked student's answer is not taken: the reply is only the block day
                for (Map<String, String> a : text(config, "block_day").isEmpty()
                        ? records(gunzip(p.get("payContent")), "SaveCommunicateResponse") : new ArrayList<Map<String, String>>()) {
                    String answer = a.get("cr_answer");
                    row("responses", "cr_id", String.valueOf(++seq), "cr_cm_id", a.get("cr_cm_id"), "cr_us_id", us,
                            "cr_us_type", a.get("cr_us_type"), "cr_answer", "1".equals(a.get("cr_answer_type"))
                                    ? store(answer) : answer, "cr_answer_type", a.get("cr_answer_type"), "cr_date", now,
                            "cr_delete", "0");
                    for (Row cm : select("communicates", r -> r.v("cm_id").equals(a.get("cr_cm_id")))) {
                        cm.put("cm_response_num", String.valueOf(number(cm.v("cm_response_num")) + 1));
                        cm.put("cm_date", now);
                    }
                }
                out.put(fn, text(config, "block_day"));
                changed.addAll(Arrays.asList("responses", "communicates"));
                break;
            case "SetStuCatalogRange": {
                List<Row> own = select("student_settings", r -> r.v("cs_us_id").equals(us)
                        && r.v("cs_tr_id").equals(p.get("tr_id")));
                Row r = own.isEmpty() ? row("student_settings", "cs_id", String.valueOf(++seq), "cs_us_id", us,
                        "cs_tr_id", p.get("tr_id")) : own.get(0);
                r.put("cs_ad_ids", p.getOrDefault("ids", ""));
                r.put("cs_is_priority", "1");
                out.put(fn, "");
                changed.add("student_settings");
                break;
            }
            case "UpdateStudentLikeNum":
                add("students", "su_us_id", p.get("dest_us_id"), "su_like_num", number(p.get("delta_num")));
                out.put(fn, "");
                changed.add("students");
                break;
            case "OperatePK":
                for (Row r : select("pks", r -> r.v("pk_id").equals(p.get("pk_id")))) {
                    r.put("pk_state", p.getOrDefault("flag", ""));
                    r.put("pk_upid", String.valueOf(++seq)); // a changed row gets a new version
                }
                out.put(fn, "");
                changed.add("pks");
                break;
            case "OperateJudge":
                row("judged", "ju_id", p.get("ju_id"), "us_id", us, "flag", p.get("flag"), "full_score",
                        p.get("full_score"), "date", now);
                add("students", "su_us_id", us, "su_benefit_score", number(p.get("benefit_offset")));
                out.put(fn, "");
                changed.addAll(Arrays.asList("judges", "students"));
                break;
            case "UploadOneGame": {
                String reply = upload(us, gunzip(p.get("payContent")), now);
                out.put(fn, reply);
                changed.addAll(Arrays.asList("uploads", "students", "pks", "wrong_topics"));
                break;
            }
            case "OperateTeacherHomeWorkExamTransferCourseWare":
                for (Row r : select("coursewares", r -> r.v("ho_id").equals(p.get("ho_id")))) {
                    List<String> items = new ArrayList<>(Arrays.asList(r.v("list").split(",", -1)));
                    items.removeIf(item -> item.contains("@") && item.split("@", -1).length > 4
                            && item.split("@", -1)[4].equals(p.get("parameter")));
                    r.put("list", String.join(",", items));
                    out.put("jpkj_list", r.v("list"));
                }
                out.putIfAbsent("jpkj_list", "");
                out.put(fn, "");
                changed.add("coursewares");
                break;
            default:
                return null;
        }
        for (String key : (p.getOrDefault("sys_data_update_functions", "") + ","
                + p.getOrDefault("sys_date_update_functions", "")).split(",")) {
            if (!key.isEmpty()) {
                bumps.merge(key, 1, Integer::sum);
            }
        }
        for (String table : changed) {
            READS.forEach((name, read) -> {
                if (read.table.equals(table)) {
                    bumps.merge("#" + name, 1, Integer::sum);
                }
            });
        }
        return "";
    }

    /** The version of a cache key such as "GetCollectInfo_3_101": 1 plus its writes and its table's. */
    int version(String key) {
        int cut = key.indexOf('_');
        return 1 + bumps.getOrDefault(key, 0) + bumps.getOrDefault("#" + (cut < 0 ? key : key.substring(0, cut)), 0);
    }

    /** Stores one played round: upload, contents, sub-topics, student totals, PK sides, wrong topics. */
    private String upload(String us, String xml, String now) throws Exception {
        Map<String, String> head = records(xml, "UploadOneGame").get(0);
        String identity = head.getOrDefault("Head", "");
        if (!identity.isEmpty() && !select("uploads", r -> r.v("up_identity").equals(identity)).isEmpty()) {
            return "该局已经上传";
        }
        Map<String, String> u = records(xml, "Upload").get(0);
        String upId = String.valueOf(++seq), type = u.getOrDefault("Upload_up_type", "");
        Row up = row("uploads", "up_id", upId, "ho_level", u.get("Upload_up_ho_level"), "up_type", type, "up_type_id",
                u.get("Upload_up_typeId"), "up_as_id", u.get("Upload_up_as_id"), "up_date", now, "up_finish_date",
                u.get("Upload_up_finish_date"), "up_identity", identity, "up_ao_id", u.get("Upload_up_ao_id"), "up_score",
                u.get("Upload_up_score"), "up_raw_score", u.get("Upload_up_raw_score"), "up_total_time",
                u.get("Upload_up_total_time"), "up_ho_list", u.get("Upload_up_ho_list"), "up_update", now,
                "up_is_delete", "0", "us_id", us);
        List<String> scores = new ArrayList<>();
        for (Map<String, String> c : records(xml, "UploadContent")) {
            String handwritten = c.getOrDefault("UploadContent_uc_st_type", ""), ho = c.get("UploadContent_uc_ho_id");
            String tr = c.get("UploadContent_up_tr_id"), answer = c.getOrDefault("UploadContent_uc_st_answer", "");
            row("contents", "id", String.valueOf(++seq), "up_id", upId, "us_id", us, "date", now, "ad_id",
                    c.get("UploadContent_up_ad_id"), "tr_id", tr, "ho_id", ho, "st_answer",
                    "1".equals(handwritten) ? store(answer) : answer, "st_type", handwritten, "score",
                    c.get("UploadContent_uc_score"), "full_score", c.get("UploadContent_uc_full_score"), "spendtime",
                    c.get("UploadContent_uc_spend_time"), "uc_finish_date", c.get("UploadContent_uc_finish_date"),
                    "uc_update", "0", "uc_subtopic_num", c.get("UploadContent_uc_subject_num"));
            String subs = c.get("UploadContent_uc_subjects_st_answer");
            for (String sub : subs == null ? new String[0] : subs.split(SEPARATOR, -1)) {
                row("subtopics", "id", String.valueOf(++seq), "ucs_up_id", upId, "ucs_tr_id", tr, "ucs_ho_id", ho,
                        "ucs_answer", "1".equals(handwritten) ? store(sub) : sub);
            }
            scores.add(c.getOrDefault("UploadContent_uc_score", "0"));
            boolean right = number(c.get("UploadContent_uc_score")) >= number(c.get("UploadContent_uc_full_score"));
            List<Row> wrong = select("wrong_topics", r -> r.v("us_id").equals(us) && r.v("ho_id").equals(ho));
            if (!right && wrong.isEmpty()) {
                row("wrong_topics", "id", String.valueOf(++seq), "us_id", us, "tr_id", tr, "ho_id", ho, "ad_id",
                        c.get("UploadContent_up_ad_id"), "is_success", "0", "count", "1", "date", now);
            } else if (!wrong.isEmpty()) {
                wrong.get(0).put("is_success", right ? "1" : "0");
                wrong.get(0).put("count", String.valueOf(number(wrong.get(0).v("count")) + (right ? 0 : 1)));
                wrong.get(0).put("date", now);
            }
        }
        List<Map<String, String>> student = records(xml, "Student");
        if (!student.isEmpty()) {
            Map<String, String> st = student.get(0);
            String[] copied = {"total_credit", "done_num", "ho_level", "hun_level", "today_do_num", "today_get_score",
                    "daily_goal_num=daily_goal", "topic_done_num"};
            for (Row r : select("students", r -> r.v("su_us_id").equals(us))) {
                for (String c : copied) {
                    String[] names = (c + "=" + c).split("=");
                    if (st.containsKey("Student_" + names[1])) {
                        r.put("su_" + names[0], st.get("Student_" + names[1]));
                    }
                }
            }
            add("students", "su_us_id", us, "su_benefit_score", number(st.get("Student_benefit_score_delta")));
        }
        if ("2".equals(type)) {
            row("pks", "pk_id", String.valueOf(++seq), "pk_source_us_id", us, "pk_dest_us_id",
                    u.get("Upload_up_dest_us_id"), "pk_date", now, "pk_state", "0", "pk_result", "0", "pk_source_up_id",
                    upId, "pk_dest_up_id", "0", "pk_source_score", up.v("up_score"), "pk_source_score_list",
                    String.join(",", scores), "pk_dest_score", "0", "pk_dest_score_list", "", "pk_source_ho_level",
                    up.v("ho_level"), "pk_remark", "", "pk_upid", upId);
        } else if ("3".equals(type)) {
            for (Row pk : select("pks", r -> r.v("pk_id").equals(up.v("up_type_id")))) {
                int mine = number(up.v("up_score")), theirs = number(pk.v("pk_source_score"));
                pk.put("pk_dest_up_id", upId);
                pk.put("pk_dest_score", up.v("up_score"));
                pk.put("pk_dest_score_list", String.join(",", scores));
                pk.put("pk_state", "4");
                pk.put("pk_result", mine > theirs ? "2" : "1");
                pk.put("pk_upid", upId);
            }
        }
        return upId;
    }

    /** Layout U: one upload's summary and its contents with their sub-topics (optionally of one topic). */
    private String uploadContents(List<Row> uploads, String hoId) throws IOException {
        StringBuilder b = new StringBuilder("<GetUploadContents>");
        for (Row up : uploads) {
            b.append("<GetUpload>");
            fields(b, "GetUpload_", "up_score,up_ho_level=ho_level,up_raw_score,up_type", up);
            b.append("</GetUpload>");
            for (Row c : select("contents", r -> r.v("up_id").equals(up.v("up_id"))
                    && (hoId == null || hoId.isEmpty() || r.v("ho_id").equals(hoId)))) {
                b.append("<GetUploadContent>");
                fields(b, "GetUploadContent_", "id,up_id,us_id,date,ad_id,tr_id,ho_id,st_answer,st_type,score,"
                        + "full_score,spendtime,uc_finish_date,uc_update,uc_subtopic_num", c);
                for (Row sub : select("subtopics", r -> r.v("ucs_up_id").equals(c.v("up_id"))
                        && r.v("ucs_ho_id").equals(c.v("ho_id")))) {
                    b.append("<GetUploadContentSubTopic>");
                    fields(b, "GetUploadContentSubTopic_", "id,ucs_up_id,ucs_tr_id,ucs_ho_id,ucs_answer", sub);
                    b.append("</GetUploadContentSubTopic>");
                }
                b.append("</GetUploadContent>");
            }
        }
        return gzip(b.append("</GetUploadContents>").toString());
    }

    String render(String layout, List<Row> rows, Map<String, String> p) throws IOException {
        String[] l = layout.split("\\|", -1);
        if (rows.isEmpty() && l[0].equals("R")) {
            return "";
        }
        StringBuilder b = new StringBuilder("<" + l[0] + ">");
        if (!l[2].isEmpty()) {
            element(b, l[2], rows.size());
        }
        int size = number(p.get("pagesize")), from = Math.max(0, number(p.get("page")) - 1) * size;
        if (size > 0) {
            rows = rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
        }
        for (Row r : rows) {
            b.append(l[1].isEmpty() ? "" : "<" + l[1] + ">");
            fields(b, l[3], l[4], r);
            b.append(l[1].isEmpty() ? "" : "</" + l[1] + ">");
        }
        return gzip(b.append("</").append(l[0]).append('>').toString());
    }

    static void fields(StringBuilder b, String prefix, String fields, Row r) {
        for (String f : fields.split(",")) {
            if (f.startsWith("!")) {
                element(b, f.substring(1), r.v(f.substring(1)));
            } else if (f.startsWith("*")) {
                element(b, prefix + f.substring(1), base64(r.v(f.substring(1))));
            } else {
                String[] names = (f + "=" + f).split("=");
                element(b, prefix + names[0], r.v(names[1]));
            }
        }
    }

    // ---- tables ------------------------------------------------------------------------------

    List<Row> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<Row> select(String table, java.util.function.Predicate<Row> p) {
        List<Row> result = new ArrayList<>();
        for (Row r : rows(table)) {
            if (p.test(r)) {
                result.add(r);
            }
        }
        return result;
    }

    /** Students, each with its class name. */
    List<Row> students(java.util.function.Predicate<Row> p) {
        List<Row> result = new ArrayList<>();
        for (Row r : select("students", p)) {
            Row copy = new Row();
            copy.putAll(r);
            for (Row c : select("classes", c -> c.v("cl_id").equals(r.v("su_cl_id")))) {
                copy.put("su_cl_name", c.v("cl_name"));
            }
            result.add(copy);
        }
        return result;
    }

    Row row(String table, String... pairs) {
        Row r = new Row();
        for (int i = 0; i < pairs.length; i += 2) {
            r.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        rows(table).add(r);
        return r;
    }

    private void add(String table, String keyColumn, String key, String column, int delta) {
        for (Row r : select(table, r -> r.v(keyColumn).equals(key))) {
            r.put(column, String.valueOf(number(r.v(column)) + delta));
        }
    }

    /** Equal, or no filter when the request left the value out. */
    static boolean is(Row r, String column, String value) {
        return value == null || value.isEmpty() || value.equals(r.v(column));
    }

    /** Later than the date the app already has ("yyyy-MM-dd HH:mm:ss" compares as text). */
    static boolean after(Row r, String column, String last) {
        return last == null || last.isEmpty() || r.v(column).compareTo(last) > 0;
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The leaf elements inside each element named tag of an uploaded XML, one map per element;
     * a repeated leaf (sub-topic answers) keeps its values joined with SEPARATOR.
     */
    static List<Map<String, String>> records(String xml, String tag) {
        List<Map<String, String>> result = new ArrayList<>();
        Matcher m = Pattern.compile("<" + tag + "(\\s[^>]*)?>(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        while (m.find()) {
            Map<String, String> record = new HashMap<>();
            Matcher leaf = ELEMENT.matcher(m.group(2));
            while (leaf.find()) {
                record.merge(leaf.group(1).replace("SaveCommunicateResponse_", ""), unescape(leaf.group(3).trim()),
                        (a, b) -> a + SEPARATOR + b);
            }
            result.add(record);
        }
        return result;
    }

    /** Keeps a hand-written answer (base64 of its strokes) as a file and gives its 24-character id. */
    String store(String base64) {
        String id = String.format("%024x", ++seq);
        stored.put(id, base64.getBytes(StandardCharsets.UTF_8));
        return id;
    }

    // ---- downloads ---------------------------------------------------------------------------

    private byte[] download(String path, Map<String, String> q) throws Exception {
        if (path.endsWith("/interfaces_system/examdownload.php")) {
            return exams.archive(q.getOrDefault("tr_id", ""), q.getOrDefault("filename", ""));
        }
        if (path.endsWith("/filebase/get_homeworkfile_nosqldb.php")) {
            String id = q.getOrDefault("fileid", "");
            return stored.containsKey(id) ? stored.get(id) : file("nosql", id);
        }
        return file("static", path);
    }

    /** A file of the data folder's sub-folder, never one outside it. */
    private byte[] file(String folder, String relative) throws IOException {
        File base = new File(data, folder), f = new File(base, relative);
        boolean inside = f.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
        return inside && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    // ---- codecs ------------------------------------------------------------------------------

    /** base64 of gzip of the UTF-8 text, one line. */
    static String gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** Inverse of gzip; zlib or raw deflate are taken too. */
    static String gunzip(String base64) throws IOException {
        if (base64 == null || base64.trim().isEmpty()) {
            return "";
        }
        byte[] bytes = Base64.getMimeDecoder().decode(base64);
        InputStream in = bytes.length > 1 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b
                ? new GZIPInputStream(new ByteArrayInputStream(bytes))
                : new InflaterInputStream(new ByteArrayInputStream(bytes), new Inflater((bytes[0] & 0x0f) != 8));
        return new String(readAll(in), StandardCharsets.UTF_8);
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
