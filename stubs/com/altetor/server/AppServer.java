package com.altetor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's own server, which can't be had: a small in-memory HTTP server on this
 * machine's loopback. Each path has one handler that takes the request's JSON and answers JSON,
 * {"code":0,...} when done, {"code":1,"msg":...} when refused. The verification code it would send
 * by SMS is printed instead. Tests and StartApp start it on the port of the app's setting R.string.server_url.
 */
public class AppServer {

    /** One path's handler. */
    interface Handler {
        JSONObject handle(JSONObject request) throws JSONException;
    }

    // the store
    public final Map<String, String> codes = new ConcurrentHashMap<>();         // phone -> verification code
    public final Map<String, Integer> phoneUsers = new ConcurrentHashMap<>();   // phone -> user id
    public final Map<String, Integer> wechatUsers = new ConcurrentHashMap<>();  // unionid -> user id
    public final Map<Integer, String> dueDates = new ConcurrentHashMap<>();     // user id -> due date yyyy-MM-dd
    public final List<JSONObject> feedbacks = new CopyOnWriteArrayList<>();
    // remote config: its version and the settings the app takes when it holds an older version
    public final Map<String, Object> config = new ConcurrentHashMap<>(Map.of("version", 1, "min_interval", 5,
            "silent_play", false, "result_hint", true, "reward_three", true, "reward_seven", true));
    public final Map<Integer, Map<Long, JSONObject>> fetalMovements = new ConcurrentHashMap<>(); // user id -> start time -> session with its sequence
    private final AtomicInteger lastUserId = new AtomicInteger();
    public final Set<Integer> members = ConcurrentHashMap.newKeySet();          // paid members' user ids: only a test adds one
    // question id -> {"questionid","userid","time","text","state" (5 closed),"sentences":[{"time","type" (1 asked,
    // 0 answered),"text","image" (a picture's file:// URI),"clinicname","doctorname"}]}
    public final Map<String, JSONObject> questions = new ConcurrentHashMap<>();
    private final AtomicInteger lastQuestionId = new AtomicInteger(1000);
    private final AtomicLong clock = new AtomicLong();

    private final Random random = new Random();
    private final HttpServer http;

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handle("/code/send", this::sendCode);
        handle("/code/check", this::checkCode);
        handle("/login/phone", this::phoneLogin);
        handle("/login/wechat", this::wechatLogin);
        handle("/feedback", this::feedback);
        handle("/user/duedate", this::dueDate);
        handle("/fetal/sync", this::fetalSync);
        handle("/config", this::config);
        handle("/question/list", this::listQuestions);
        handle("/question/new", this::newQuestion);
        handle("/question/send", this::sendSentence);
        handle("/question/get", this::getQuestion);
    }

    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(String path, Handler handler) {
        http.createContext(path, new Exchange(handler));
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0);
    }

    static JSONObject refuse(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    // a new account's user id (a test may make one)
    public int newUser() {
        return lastUserId.incrementAndGet();
    }

    private boolean rightCode(JSONObject request) {
        String code = codes.get(request.optString("phone"));
        return code != null && code.equals(request.optString("code"));
    }

    // 6-digit code for an 11-digit phone, printed in place of the SMS
    private JSONObject sendCode(JSONObject request) throws JSONException {
        String phone = request.optString("phone");
        if (!phone.matches("\\d{11}")) {
            return refuse("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[AppServer] SMS to " + phone + ": verification code " + code);
        return ok();
    }

    private JSONObject checkCode(JSONObject request) throws JSONException {
        return rightCode(request) ? ok() : refuse("验证码错误");
    }

    // the code is used up; a new phone gets a new user id; add_data is the device's due date
    private JSONObject phoneLogin(JSONObject request) throws JSONException {
        if (!rightCode(request)) {
            return refuse("验证码错误");
        }
        String phone = request.getString("phone");
        codes.remove(phone);
        Integer id = phoneUsers.get(phone);
        boolean isNew = id == null;
        if (isNew) {
            id = newUser();
            phoneUsers.put(phone, id);
        }
        String dueDate = request.optString("add_data");
        if (!dueDate.isEmpty()) {
            dueDates.put(id, dueDate);
        }
        return ok().put("userid", id).put("msg", isNew ? "注册成功" : "登录成功");
    }

    private JSONObject wechatLogin(JSONObject request) throws JSONException {
        String unionid = request.optString("unionid");
        if (unionid.isEmpty()) {
            return refuse("微信授权失败");
        }
        Integer id = wechatUsers.get(unionid);
        if (id == null) {
            id = newUser();
            wechatUsers.put(unionid, id);
        }
        return ok().put("userid", id);
    }

    private JSONObject feedback(JSONObject request) throws JSONException {
        if (request.optString("content").trim().isEmpty()) {
            return refuse("反馈内容为空");
        }
        feedbacks.add(request);
        return ok();
    }

    private JSONObject dueDate(JSONObject request) throws JSONException {
        int id = request.optInt("userid", -1);
        if (id <= 0 || id > lastUserId.get()) {
            return refuse("用户未登录");
        }
        String date = request.optString("edc");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return refuse("日期格式不正确");
        }
        dueDates.put(id, date);
        return ok();
    }

    // takes the user's new sessions and the start times of the deleted ones, answers all the user's sessions
    private JSONObject fetalSync(JSONObject request) throws JSONException {
        int id = request.optInt("userid", -1);
        if (id <= 0 || id > lastUserId.get()) {
            return refuse("用户未登录");
        }
        Map<Long, JSONObject> sessions = fetalMovements.computeIfAbsent(id, k -> new ConcurrentSkipListMap<>());
        JSONArray added = request.getJSONArray("sessions");
        for (int i = 0; i < added.length(); i++) {
            sessions.put(added.getJSONObject(i).getLong("starttime"), added.getJSONObject(i));
        }
        JSONArray deleted = request.getJSONArray("deleted");
        for (int i = 0; i < deleted.length(); i++) {
            sessions.remove(deleted.getLong(i));
        }
        return ok().put("sessions", new JSONArray(sessions.values()));
    }

    private JSONObject config(JSONObject request) throws JSONException {
        return new JSONObject(config).put("code", 0);
    }

    // a doctor answers a question (a test's call)
    public void answer(String questionId, String clinic, String doctor, String text) throws JSONException {
        questions.get(questionId).getJSONArray("sentences")
                .put(sentence(0, text, null).put("clinicname", clinic).put("doctorname", doctor));
    }

    // the doctor closes a question: nothing more can be said in it
    public void close(String questionId) throws JSONException {
        questions.get(questionId).put("state", 5);
    }

    // a sentence at the next tick of the clock (a question's sentences have distinct times)
    private JSONObject sentence(int type, String text, String image) throws JSONException {
        long time = clock.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
        return new JSONObject().put("time", time).put("type", type).put("text", text).put("image", image);
    }

    private boolean signedIn(JSONObject request) {
        int id = request.optInt("userid", -1);
        return id > 0 && id <= lastUserId.get();
    }

    // the user's question named by the request, or null
    private JSONObject question(JSONObject request) {
        JSONObject question = questions.get(request.optString("questionid"));
        return question != null && question.optInt("userid") == request.optInt("userid", -1) ? question : null;
    }

    private JSONObject listQuestions(JSONObject request) throws JSONException {
        if (!signedIn(request)) {
            return refuse("用户未登录");
        }
        int id = request.getInt("userid");
        JSONArray list = new JSONArray();
        for (JSONObject question : questions.values()) {
            if (question.getInt("userid") == id) {
                list.put(question);
            }
        }
        return ok().put("premium", members.contains(id)).put("questions", list);
    }

    // a user who is not a member has one free question
    private JSONObject newQuestion(JSONObject request) throws JSONException {
        String text = request.optString("text").trim();
        if (!signedIn(request)) {
            return refuse("用户未登录");
        } else if (text.isEmpty()) {
            return refuse("问题内容为空");
        }
        int id = request.getInt("userid");
        if (!members.contains(id) && listQuestions(request).getJSONArray("questions").length() > 0) {
            return refuse("免费问诊已用完，开通会员后可以继续提问");
        }
        JSONObject first = sentence(1, text, null);
        JSONObject question = new JSONObject().put("questionid", String.valueOf(lastQuestionId.incrementAndGet()))
                .put("userid", id).put("time", first.getLong("time")).put("text", text).put("state", 0)
                .put("sentences", new JSONArray().put(first));
        questions.put(question.getString("questionid"), question);
        return ok().put("question", question);
    }

    // a text, or a picture (base64) kept as a file of its own
    private JSONObject sendSentence(JSONObject request) throws JSONException {
        JSONObject question = question(request);
        String text = request.optString("text").trim();
        String picture = request.optString("picture");
        if (question == null) {
            return refuse("问题不存在");
        } else if (question.getInt("state") == 5) {
            return refuse("问题已关闭");
        } else if (text.isEmpty() && picture.isEmpty()) {
            return refuse("内容为空");
        }
        String image = null;
        if (!picture.isEmpty()) {
            try {
                Path file = Files.createTempFile("question-picture", ".jpg");
                file.toFile().deleteOnExit();
                Files.write(file, Base64.getDecoder().decode(picture));
                image = file.toUri().toString();
            } catch (IOException | IllegalArgumentException e) {
                return refuse("图片上传失败");
            }
        }
        question.getJSONArray("sentences").put(sentence(1, text, image));
        return ok().put("question", question);
    }

    private JSONObject getQuestion(JSONObject request) throws JSONException {
        JSONObject question = question(request);
        return question == null ? refuse("问题不存在") : ok().put("question", question);
    }

    /** Reads the request's JSON, answers the handler's JSON. */
    static class Exchange implements HttpHandler {
        final Handler handler;

        Exchange(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            int status = 200;
            String answer;
            try {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                String text = body.toString("UTF-8");
                answer = handler.handle(new JSONObject(text.isEmpty() ? "{}" : text)).toString();
            } catch (JSONException e) {
                status = 400;
                answer = "{\"code\":1,\"msg\":\"bad request\"}";
            }
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
