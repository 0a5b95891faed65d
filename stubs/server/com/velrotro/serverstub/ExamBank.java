/*
 * Part of the school server's stand-in (SchoolServer): the exam bank. It answers the exam sync,
 * both the JSON-in-SOAP one of syncexamsnew and the older SOAP/XML one of rsyexams, and builds the
 * downloadable exam archive (book_exam<tr>.db packed as 7z), all from the data's tables
 * exam_trees (tr_* columns plus the versions "redown" and "update"), exam_catalogs (ad_* columns)
 * and exam_topics (ho_* columns plus "pending": insert, update or delete, with its "rs_id").
 * Column lists and types come from the app's own CREATE TABLE statements.
 */
package com.velrotro.serverstub;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrotro.serverstub.SchoolServer.Row;

import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ExamBank {
    /**
     * Captures the text of the first K element, whatever its attributes, up to the next '<', so
     * the parameter text must hold no raw '<'.
     */
    private static final Pattern K = Pattern.compile("<K[^>]*>([^<]*)</K>");
    /** The app's own tables and key, looked up when first used, so that this file builds on its own. */
    static final class App {
        /**
         * A missing class or field makes this initializer throw, so the first use of App fails
         * with ExceptionInInitializerError wrapping the IllegalStateException from constant().
         */
        static final String TOPIC_TABLE = constant("db.ZtyHomeWorkContentDao", "SQL_CREATE_TABLE");
        static final String CATALOG_TABLE = constant("db.ZtyHomeWorkTreeDataDao", "SQL_CREATE_TABLE");
        static final String TREE_TABLE = constant("db.ZtyHomeWorkTreeDao", "SQL_CREATE_TABLE");
        static final String TREE_DATAS = constant("response.HomeWorkExamTreeResponse", "TREE_DATAS");
        /**
         * Each array is {names, types} in DDL order; sql(), insert() and the UPDATE builder pair
         * index i of both rows, so the two must stay aligned.
         */
        static final String[][] TOPIC = columns(TOPIC_TABLE), CATALOG = columns(CATALOG_TABLE), TREE = columns(TREE_TABLE);
    }

    /**
     * Every table read or changed here lives in this server, through select(), rows() and row();
     * ExamBank keeps no data of its own.
     */
    private final SchoolServer s;

    ExamBank(SchoolServer s) {
        this.s = s;
    }

    private static String constant(String className, String field) {
        try {
            // get(null) reads the field as a static; a value that is not a String fails the cast
            // with ClassCastException, which is not caught.
            return (String) Class.forName("com.velrotro.syncexamsnew." + className).getField(field).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {names, types} of a CREATE TABLE statement. */
    static String[][] columns(String ddl) {
        // Takes the text between the first '(' and the last ')' and splits it on commas. For
        // "CREATE TABLE t(a INTEGER PRIMARY KEY, b text)" the result is names {a, b} and types
        // {INTEGER, TEXT}. A comma inside a definition, or a definition of a single word, breaks
        // this split.
        String[] defs = ddl.substring(ddl.indexOf('(') + 1, ddl.lastIndexOf(')')).split(",");
        String[][] result = new String[2][defs.length];
        for (int i = 0; i < defs.length; i++) {
            String[] words = defs[i].trim().split("\\s+");
            result[0][i] = words[0];
            result[1][i] = words[1].toUpperCase();
        }
        return result;
    }

    Row tree(String tr) {
        List<Row> trees = s.select("exam_trees", r -> r.v("tr_id").equals(tr));
        // With several rows of the same tr_id, the first that select returns wins; an unknown id
        // gives null.
        return trees.isEmpty() ? null : trees.get(0);
    }

    List<Row> topics(String tr, String... pending) {
        // pending lists the accepted states, and "" means no pending change. topics(tr, "",
        // "update") gives unchanged and updated topics, but not inserts or deletes; with no states
        // given, nothing matches.
        return s.select("exam_topics", r -> r.v("ho_tr_id").equals(tr) && Arrays.asList(pending).contains(r.v("pending")));
    }

    Row topic(String hoId) {
        List<Row> topics = s.select("exam_topics", r -> r.v("ho_id").equals(hoId));
        return topics.isEmpty() ? null : topics.get(0);
    }

    /** A column's text: the topic's courseware list comes from the courseware table. */
    String value(Row r, String column) {
        if (column.equals("ho_courseware_file")) {
            // Returns on the first courseware row with the same ho_id; with none, the topic's own
            // column is used.
            for (Row c : s.select("coursewares", c -> c.v("ho_id").equals(r.v("ho_id")))) {
                return c.v("list");
            }
        }
        return r.v(column);
    }

    /** The exam sync of syncexamsnew: K holds the JSON params, the reply is {"return":{R,I,M,U,Z,D}}. */
    String json(String fn, String body) throws Exception {
        Matcher m = K.matcher(body);
        // Without a K element the params are "{}", so every param() below reads "".
        String k = m.find() ? m.group(1).trim() : "{}";
        // Text that starts with '{' is unescaped JSON, and anything else is passed to gunzip. A
        // value that is not a JSON object makes getAsJsonObject throw.
        JsonObject p = JsonParser.parseString(k.startsWith("{") ? SchoolServer.unescape(k) : SchoolServer.gunzip(k)).getAsJsonObject();
        String u = "", d = "", message = "";
        int code = 200;
        switch (fn) {
            case "ReDown_Examtopic":
            case "update_examtopic": {
                // update_examtopic takes the tree id after the last '-' of P, and ReDown_Examtopic
                // takes it after the last '_' of C. For example, "pkg-12" and "x_12" both give
                // "12".
                String tr = fn.equals("update_examtopic") ? after(param(p, "P"), "-") : after(param(p, "C"), "_");
                Row tree = tree(tr);
                // An unknown tree answers version "0".
                u = tree == null ? "0" : tree.v(fn.equals("update_examtopic") ? "update" : "redown");
                break;
            }
            case "RsyncHomeWorkTree": {
                Row tree = tree(param(p, "exam_tr_id"));
                JsonArray trees = new JsonArray();
                if (tree != null) {
                    JsonObject o = encoded(App.TREE, tree);
                    JsonArray datas = new JsonArray();
                    // Each catalog of the tree is wrapped as {"data": {...}} in the tree's
                    // TREE_DATAS array.
                    for (Row c : s.select("exam_catalogs", r -> r.v("ad_tr_id").equals(tree.v("tr_id")))) {
                        JsonObject data = new JsonObject();
                        data.add("data", encoded(App.CATALOG, c));
                        datas.add(data);
                    }
                    o.add(App.TREE_DATAS, datas);
                    trees.add(o);
                }
                // D carries the JSON as a string, so the reply nests JSON text inside a JSON
                // string.
                d = trees.toString();
                break;
            }
            case "RsyncHomeWorkExamAllHOID": {
                JsonObject o = new JsonObject();
                // Pairs a reply key with the pending state whose topics fill it.
                String[][] lists = {{"insertRets", "insert"}, {"updateRets", "update"}, {"deleteRets", "delete"}};
                for (String[] list : lists) {
                    JsonArray items = new JsonArray();
                    for (Row t : topics(param(p, "tr_id"), list[1])) {
                        JsonObject item = new JsonObject();
                        item.addProperty("ho_id", SchoolServer.number(t.v("ho_id")));
                        // Inserts carry rs_id 0. Updates and deletes carry their rs_id, which
                        // RsyncHomeWorkExamUpdateDelete later passes to acknowledge().
                        item.addProperty("rs_id", list[1].equals("insert") ? 0 : SchoolServer.number(t.v("rs_id")));
                        items.add(item);
                    }
                    o.add(list[0], items);
                }
                d = o.toString();
                break;
            }
            case "RsyncHomeWorkExam":
            case "RsyncHomeWorkExamUpdate": {
                Row t = topic(param(p, "object_ho_id"));
                JsonArray items = new JsonArray();
                if (t != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("ho_id", t.v("ho_id"));
                    // ho_parent_id goes through number() and back to text, so it is sent as a
                    // plain number string.
                    item.addProperty("ho_parent_id", String.valueOf(SchoolServer.number(t.v("ho_parent_id"))));
                    JsonObject data = encoded(App.TOPIC, t);
                    // ho_id is given plainly on the item, so it is dropped from the base64 column
                    // data.
                    data.remove("ho_id");
                    item.add("data", data);
                    items.add(item);
                }
                d = items.toString();
                break;
            }
            case "RsyncHomeWorkExamUpdateDelete":
                // The reply has R 200 and empty U and D; only the table changes.
                acknowledge(param(p, "rs_id"));
                break;
            default:
                code = 500;
                message = "stand-in: no handler for " + fn;
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("R", code);
        ret.addProperty("I", message);
        ret.addProperty("M", message);
        ret.addProperty("U", u);
        ret.addProperty("Z", 0);
        ret.addProperty("D", d);
        JsonObject root = new JsonObject();
        root.add("return", ret);
        return root.toString();
    }

    private static String param(JsonObject p, String key) {
        // A missing key or a JSON null gives ""; an object or array value makes getAsString throw.
        return p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : "";
    }

    private static String after(String text, String separator) {
        // Gives the text after the last separator. "a_b_7" with "_" gives "7"; with no separator,
        // lastIndexOf is -1, so the whole text is returned.
        return text.substring(text.lastIndexOf(separator) + 1);
    }

    /** Every column base64 of its text, "operate" plain. */
    private JsonObject encoded(String[][] columns, Row r) {
        JsonObject o = new JsonObject();
        for (String c : columns[0]) {
            // value() is used, so ho_courseware_file carries the courseware list, not the topic's
            // own column.
            o.addProperty(c, SchoolServer.base64(value(r, c)));
        }
        // Added after the columns, so it replaces any column that is itself named operate.
        o.addProperty("operate", 0);
        return o;
    }

    /** The app took an update or a delete: the topic is no longer pending. */
    private void acknowledge(String rsId) {
        // An empty rsId matches nothing, so topics with an empty rs_id are never acknowledged.
        // Every topic with that rs_id is handled, not just the first.
        for (Row t : s.select("exam_topics", r -> !rsId.isEmpty() && r.v("rs_id").equals(rsId))) {
            if (t.v("pending").equals("delete")) {
                s.rows("exam_topics").remove(t);
            } else {
                // Clearing pending makes the topic count as unchanged for topics(tr, "", ...).
                t.put("pending", "");
            }
        }
    }

    /** The SOAP/XML exam functions (rsyexams and the start-up's); false for any other function. */
    boolean soap(String fn, Map<String, String> p, Map<String, String> out) throws Exception {
        switch (fn) {
            case "ReDown_Examtopic": {
                // With no tree, or a redown version of 0 or less, nothing is written to out,
                // though the function is still reported as handled.
                Row tree = tree(after(p.getOrDefault("sys_operate_code", ""), "_"));
                if (tree != null && SchoolServer.number(tree.v("redown")) > 0) {
                    out.put(fn, tree.v("redown"));
                    out.put("sys_out_up_id", tree.v("redown"));
                }
                return true;
            }
            case "GetTrDate": {
                String stamp = "";
                for (Row t : topics(p.getOrDefault("tr_id", ""), "", "update", "delete", "insert")) {
                    // Keeps the greatest ho_dates by string order. This matches time order only
                    // when every value has the same fixed-width format. With no topics the stamp
                    // stays "".
                    stamp = t.v("ho_dates").compareTo(stamp) > 0 ? t.v("ho_dates") : stamp;
                }
                out.put(fn, SchoolServer.gzip(stamp));
                return true;
            }
            case "CheckAppSetUpdateOperate": {
                Row tree = tree(after(p.getOrDefault("app_package", ""), "-"));
                String version = tree == null ? "0" : tree.v("update");
                // A missing machine_code gives null, which equals no row, so such a caller never
                // counts as having taken the version.
                boolean taken = !s.select("exam_update_acks", r -> r.v("machine_code").equals(p.get("machine_code"))
                        && r.v("up_id").equals(version)).isEmpty();
                // Offers the tree's update version unless this machine already acknowledged that
                // exact version, or the version is 0 or less. For example, with update "3" and an
                // ack for "3", the answer is "0"; once update becomes "4", "4" is offered again.
                out.put("up_id", taken || SchoolServer.number(version) <= 0 ? "0" : version);
                return true;
            }
            case "CallbackAppSetUpdateOperate":
                // Records the acknowledgement that CheckAppSetUpdateOperate looks for.
                s.row("exam_update_acks", "machine_code", p.get("machine_code"), "up_id", p.get("up_id"));
                return true;
            case "RsyncHomeWorkExamUpdateDelete":
                acknowledge(p.getOrDefault("rs_id", ""));
                return true;
            case "RsyncHomeWorkTree": {
                Row tree = tree(p.getOrDefault("exam_tr_id", ""));
                // The three table structures are sent even when the tree is unknown. The rename
                // only hits the exact text "ZtyHomeWorkTree(".
                out.put("tablestructure", SchoolServer.gzip(
                        App.TREE_TABLE.replace("ZtyHomeWorkTree(", "tree_homework_list(")));
                out.put("tablestructure1", SchoolServer.gzip(App.TOPIC_TABLE));
                out.put("tablestructure2", SchoolServer.gzip(App.CATALOG_TABLE));
                if (tree == null) {
                    out.put("homeworktree", "");
                    return true;
                }
                String tr = tree.v("tr_id");
                StringBuilder b = new StringBuilder("<R><homework_tree>");
                SchoolServer.element(b, "homework_tree_tr_id", tr);
                // An empty source tree id falls back to the tree's own id.
                SchoolServer.element(b, "homework_tree_tr_source_tr_id", tree.v("tr_source_tr_id").isEmpty() ? tr
                        : tree.v("tr_source_tr_id"));
                SchoolServer.element(b, "homework_tree_sql", SchoolServer.base64(sql("INSERT INTO tree_homework_list",
                        App.TREE, tree)));
                // Counts unchanged and updated topics, leaving out those pending insert or delete.
                SchoolServer.element(b, "homework_tree_topic_total", topics(tr, "", "update").size());
                for (Row c : s.select("exam_catalogs", r -> r.v("ad_tr_id").equals(tr))) {
                    // The element name carries the tree id, for example homework_tree_value12 for
                    // tree 12.
                    b.append("<homework_tree_value").append(tr).append('>');
                    SchoolServer.element(b, "homework_tree_value_tr_id", tr);
                    SchoolServer.element(b, "homework_tree_value_ad_id1", c.v("ad_id1"));
                    SchoolServer.element(b, "homework_tree_value_sql", SchoolServer.base64(
                            sql("INSERT INTO ^TABLE_NAME^", App.CATALOG, c)));
                    b.append("</homework_tree_value").append(tr).append('>');
                }
                out.put("homeworktree", SchoolServer.gzip(b.append("</homework_tree></R>").toString()));
                return true;
            }
            case "RsyncHomeWorkExamAllHOID": {
                String tr = p.getOrDefault("tr_id", "");
                StringBuilder all = new StringBuilder("<homework_exams>");
                // Lists every topic not pending delete.
                for (Row t : topics(tr, "", "update", "insert")) {
                    SchoolServer.element(all, "homework_exam_ho_id", t.v("ho_id"));
                }
                out.put("homeworkexam", SchoolServer.gzip(all.append("</homework_exams>").toString()));
                // Builds the keys updatehomeworkexam and deletehomeworkexam, each pairing ho_id
                // with rs_id.
                for (String kind : new String[]{"update", "delete"}) {
                    StringBuilder b = new StringBuilder("<homework_" + kind + "_exams>");
                    for (Row t : topics(tr, kind)) {
                        SchoolServer.element(b, "homework_" + kind + "_exam_ho_id", t.v("ho_id"));
                        SchoolServer.element(b, "homework_" + kind + "_exam_rs_id", t.v("rs_id"));
                    }
                    out.put(kind + "homeworkexam", SchoolServer.gzip(b.append("</homework_" + kind + "_exams>")
                            .toString()));
                }
                return true;
            }
            case "RsyncHomeWorkExam": {
                Row t = topic(p.getOrDefault("object_ho_id", ""));
                StringBuilder b = new StringBuilder("<R>");
                if (t != null) {
                    b.append("<homework_exam>");
                    SchoolServer.element(b, "homework_exam_tr_id", t.v("ho_tr_id"));
                    SchoolServer.element(b, "homework_exam_ho_id", t.v("ho_id"));
                    SchoolServer.element(b, "homework_exam_ho_parent_id", SchoolServer.number(t.v("ho_parent_id")));
                    // The flag is always sent as 0.
                    SchoolServer.element(b, "homework_exam_ck_gltflag", 0);
                    SchoolServer.element(b, "homework_exam_sql", SchoolServer.base64(
                            sql("REPLACE INTO ^TABLE_NAME^", App.TOPIC, t)));
                    b.append("</homework_exam>");
                }
                out.put("homeworkexam", SchoolServer.gzip(b.append("</R>").toString()));
                return true;
            }
            case "RsyncHomeWorkExamUpdate": {
                Row t = topic(p.getOrDefault("object_ho_id", ""));
                StringBuilder b = new StringBuilder("<R>");
                SchoolServer.element(b, "ExamTopicContentsCount", t == null ? 0 : 1);
                if (t != null) {
                    StringBuilder set = new StringBuilder();
                    // Starts at 1, so the first DDL column is never set; rows are matched by ho_id
                    // in the WHERE clause.
                    for (int i = 1; i < App.TOPIC[0].length; i++) {
                        set.append(i > 1 ? "," : "").append(App.TOPIC[0][i]).append('=')
                                .append(literal(App.TOPIC[1][i], value(t, App.TOPIC[0][i])));
                    }
                    b.append("<ExamTopicContent>");
                    SchoolServer.element(b, "ExamTopicContent_ho_id", t.v("ho_id"));
                    SchoolServer.element(b, "ExamTopicContent_ho_source_tr_id", t.v("ho_tr_id"));
                    // Gives, for example, "UPDATE ^table_name^ SET b='x',c=3 WHERE ho_id=12".
                    SchoolServer.element(b, "ExamTopicContent_Sql", SchoolServer.base64("UPDATE ^table_name^ SET "
                            + set + " WHERE ho_id=" + SchoolServer.number(t.v("ho_id"))));
                    b.append("</ExamTopicContent>");
                }
                out.put(fn, SchoolServer.gzip(b.append("</R>").toString()));
                return true;
            }
            default:
                return false;
        }
    }

    /** An INSERT statement with literal values, as the old sync's client runs it. */
    private String sql(String insertInto, String[][] columns, Row r) {
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < columns[0].length; i++) {
            values.append(i > 0 ? "," : "").append(literal(columns[1][i], value(r, columns[0][i])));
        }
        // Columns {a, b} with types {INTEGER, TEXT} and values "5" and "it's" give "INSERT INTO
        // t(a,b) VALUES(5,'it''s')".
        return insertInto + "(" + String.join(",", columns[0]) + ") VALUES(" + values + ")";
    }

    private static String literal(String type, String text) {
        Object v = typed(type, text);
        // Text is quoted, with each ' doubled. Numbers are written by String.valueOf, so Long 5
        // gives "5", and an empty DOUBLE gives "0.0".
        return v instanceof String ? "'" + ((String) v).replace("'", "''") + "'" : String.valueOf(v);
    }

    /** Text to the column's type: numbers (dates "yyyy-MM-dd HH:mm:ss" to milliseconds), or text. */
    private static Object typed(String type, String text) {
        try {
            // Any BIGINT text containing '-' goes to the date parser, so it must match that
            // format. It is read in the default time zone.
            if (type.equals("BIGINT") && text.contains("-")) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
            }
            if (type.equals("DOUBLE")) {
                return text.isEmpty() ? 0.0 : Double.parseDouble(text);
            }
            // Covers INTEGER, and BIGINT without '-'; empty text becomes 0.
            if (type.contains("INT")) {
                return text.isEmpty() ? 0L : Long.parseLong(text);
            }
        } catch (Exception e) {
            // A parse failure is rethrown with the column type and the raw text in the message.
            throw new IllegalArgumentException(type + " value " + text, e);
        }
        // Other types, such as TEXT, stay as the unchanged string.
        return text;
    }

    /** book_exam<tr>.100fen: book_exam<tr>.db (topics not pending insert, the catalog tree) packed as 7z (deflate). */
    byte[] archive(String tr, String filename) throws Exception {
        // The file name must be exact: for tree "12" only "book_exam12.100fen" is served, and
        // anything else gives null.
        if (tree(tr) == null || !filename.equals("book_exam" + tr + ".100fen")) {
            return null;
        }
        File db = File.createTempFile("book_exam" + tr, ".db");
        // Only the unique temp name is kept; the database is then created fresh at that path.
        db.delete();
        SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
        try {
            d.execSQL(App.TOPIC_TABLE);
            d.execSQL(App.CATALOG_TABLE);
            for (Row c : s.select("exam_catalogs", r -> r.v("ad_tr_id").equals(tr))) {
                // The target table names must be the tables that the DDL above creates, or execSQL
                // throws.
                insert(d, "address_items_tree_user", App.CATALOG, c);
            }
            // Topics pending delete are still packed; only pending inserts are left out.
            for (Row t : topics(tr, "", "update", "delete")) {
                insert(d, "homework_list_base", App.TOPIC, t);
            }
        } finally {
            // The database is closed before its file is read, so all its writes are in the file.
            d.close();
        }
        SeekableInMemoryByteChannel channel = new SeekableInMemoryByteChannel();
        SevenZOutputFile z = new SevenZOutputFile(channel);
        // finish() writes the archive's closing headers, so it must come before the bytes are
        // taken.
        z.setContentCompression(SevenZMethod.DEFLATE);
        z.putArchiveEntry(z.createArchiveEntry(db, "book_exam" + tr + ".db"));
        z.write(Files.readAllBytes(db.toPath()));
        z.closeArchiveEntry();
        z.finish();
        // The channel's backing array can be longer than what was written, so it is cut to size().
        byte[] bytes = Arrays.copyOf(channel.array(), (int) channel.size());
        z.close();
        // Android's deleteDatabase also removes the database's journal files, not just the .db
        // file.
        SQLiteDatabase.deleteDatabase(db);
        return bytes;
    }

    private void insert(SQLiteDatabase d, String table, String[][] columns, Row r) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < columns[0].length; i++) {
            values.add(typed(columns[1][i], value(r, columns[0][i])));
        }
        String marks = String.join(",", java.util.Collections.nCopies(values.size(), "?"));
        // The values are bound as parameters, so, unlike sql(), strings need no quoting, and Long
        // and Double keep their types.
        d.execSQL("INSERT INTO " + table + "(" + String.join(",", columns[0]) + ") VALUES(" + marks + ")",
                values.toArray());
    }
}
