// A small working replacement of the app's REST servers, for runs and tests (stubs/): the member
// backend (UserService, see MemberApi), the mobile API (AuthService, KontrakService), and plain
// stand-ins of the SMS gateways (SmsService, SmsService2) and the push server (PushNotification).
// It runs the JDK's HttpServer on loopback, keeps its data in memory (the public lists below) and
// starts from stubs/seed/server.json. start() points the app's base-URL system properties at it.
package replacement.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RestServer {
    /** System property of each base URL, and the path under this server that replaces it. */
    static final String[][] PROPERTI = {
            {"dkhalifah.url.member", "member/"},
            {"dkhalifah.url.mobile", "mobile/"},
            {"dkhalifah.url.sms", "sms/"},
            {"dkhalifah.url.sms2", "sms2/"},
            {"dkhalifah.url.push", "push/"}};

    // Member backend
    public final List<Map<String, Object>> users = new ArrayList<>();
    public final List<Map<String, Object>> members = new ArrayList<>();
    public final List<Map<String, Object>> banks = new ArrayList<>();
    public final List<Map<String, Object>> aset = new ArrayList<>();
    public final List<Map<String, Object>> transaksi = new ArrayList<>();
    public final List<Map<String, Object>> market = new ArrayList<>();
    public final List<Map<String, Object>> transaksiMarket = new ArrayList<>();
    public final List<Map<String, Object>> notifications = new ArrayList<>();
    // Mobile API
    public final List<Map<String, Object>> kontrak = new ArrayList<>();
    // SMS gateways and push server: what was sent to them
    public final List<Map<String, Object>> sms = new ArrayList<>();
    public final List<Map<String, Object>> push = new ArrayList<>();
    /** http://127.0.0.1:PORT/ */
    public String url;

    final Gson gson = new Gson();
    private final MemberApi memberApi = new MemberApi(this);
    private HttpServer server;

    public static RestServer start() {
        try {
            RestServer rs = new RestServer();
            rs.isiSeed();
            InetAddress loopback = InetAddress.getLoopbackAddress();
            rs.server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            rs.server.createContext("/", rs::layani);
            rs.server.start();
            String host = loopback.getHostAddress();
            rs.url = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + rs.server.getAddress().getPort() + "/";
            for (String[] p : PROPERTI) {
                System.setProperty(p[0], rs.url + p[1]);
            }
            return rs;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Replacement REST servers running. Start the app's JVM with:");
        for (String[] p : PROPERTI) {
            System.out.println("  -D" + p[0] + "=" + System.getProperty(p[0]));
        }
        Thread.currentThread().join();
    }

    /** Operator action: the member becomes active ("2") and its uploaded assets ("3") verified ("1"). */
    public synchronized void aktifkan(long memberID) {
        for (Map<String, Object> m : MemberApi.semua(members, "memberID", memberID)) {
            m.put("status_member", "2");
        }
        for (Map<String, Object> a : MemberApi.semua(aset, "memberID", memberID)) {
            if ("3".equals(a.get("status"))) {
                a.put("status", "1");
                a.put("tgl_verif", MemberApi.hariIni());
                a.put("tgl_kontrak", MemberApi.hariIni());
            }
        }
    }

    private void isiSeed() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs", "seed", "server.json")), StandardCharsets.UTF_8);
        Map<String, Object> seed = gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        isi(users, seed.get("users"));
        isi(members, seed.get("members"));
        isi(banks, seed.get("banks"));
        isi(aset, seed.get("aset"));
        isi(transaksi, seed.get("transaksi"));
        isi(market, seed.get("market"));
        isi(kontrak, seed.get("kontrak"));
    }

    /** Gson reads every JSON number as a Double; whole ones are kept as Long so they print as 12, not 12.0. */
    private static void isi(List<Map<String, Object>> ke, Object dari) {
        if (!(dari instanceof List)) return;
        for (Object baris : (List<?>) dari) {
            Map<String, Object> baru = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) baris).entrySet()) {
                Object v = e.getValue();
                if (v instanceof Double && (Double) v == Math.rint((Double) v)) v = ((Double) v).longValue();
                baru.put((String) e.getKey(), v);
            }
            ke.add(baru);
        }
    }

    private synchronized void layani(HttpExchange ex) throws IOException {
        Balasan b;
        try {
            Permintaan r = new Permintaan(ex);
            String jalur = ex.getRequestURI().getPath().substring(1);
            int garis = jalur.indexOf('/');
            String bagian = garis < 0 ? jalur : jalur.substring(0, garis);
            String nama = garis < 0 ? "" : jalur.substring(garis + 1);
            if (bagian.equals("member")) {
                b = memberApi.jawab(ex.getRequestMethod(), nama, r);
            } else if (bagian.equals("mobile")) {
                b = mobile(nama, r);
            } else if (bagian.equals("sms") && nama.equals("smsotp.php") && r.post) {
                b = kirimSms(r.p("nohp"), MemberApi.peta("nohp", r.p("nohp"), "kode_otp", r.p("kode_otp")));
            } else if (bagian.equals("sms2") && nama.equals("sendsms") && r.post) {
                Map<?, ?> body = gson.fromJson(r.body, Map.class);
                b = kirimSms((String) body.get("nohp"), MemberApi.peta("nohp", body.get("nohp"), "pesan", body.get("pesan")));
            } else if (bagian.equals("push") && nama.equals("push.php") && r.post) {
                push.add(gson.fromJson(r.body, new TypeToken<Map<String, Object>>() {}.getType()));
                b = new Balasan(200, MemberApi.peta("message", "success"));
            } else {
                b = new Balasan(404, MemberApi.peta("message", "not found"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            b = new Balasan(500, MemberApi.peta("message", String.valueOf(e)));
        }
        byte[] isi = b.mentah != null ? b.mentah : gson.toJson(b.isi).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", b.mentah != null ? "application/octet-stream" : "application/json");
        ex.sendResponseHeaders(b.kode, isi.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(isi);
        }
    }

    /** SMS gateway stand-in: records the message and answers as the gateway does. */
    private Balasan kirimSms(String nohp, Map<String, Object> pesan) {
        if (nohp == null || nohp.isEmpty()) {
            return new Balasan(200, MemberApi.peta("status", "0", "text", "Nomor tujuan kosong"));
        }
        sms.add(pesan);
        return new Balasan(200, MemberApi.peta("status", "1", "text", "Success"));
    }

    /** Mobile API: login/ and kontrak/member/, both form posts with an X-API-KEY header, answered with 202. */
    private Balasan mobile(String nama, Permintaan r) {
        if (!r.post || !(nama.equals("login/") || nama.equals("kontrak/member/"))) {
            return new Balasan(404, MemberApi.peta("status", false, "message", "not found"));
        }
        String key = r.headers.getFirst("X-API-KEY");
        if (key == null || key.isEmpty()) {
            return new Balasan(401, MemberApi.peta("status", false, "message", "API key kosong"));
        }
        List<Map<String, Object>> data = new ArrayList<>();
        if (nama.equals("login/")) {
            for (Map<String, Object> u : users) {
                if (u.get("email") != null && u.get("email").equals(r.p("email")) && u.get("password") != null && u.get("password").equals(r.p("password"))) {
                    data.add(memberApi.userMobile(u));
                }
            }
        } else {
            data = MemberApi.semua(kontrak, "memberID", MemberApi.angka(r.p("memberid")));
        }
        return new Balasan(202, MemberApi.peta("status", !data.isEmpty(), "data", data));
    }

    static class Balasan {
        final int kode;
        final Object isi;
        byte[] mentah;

        Balasan(int kode, Object isi) {
            this.kode = kode;
            this.isi = isi;
        }
    }

    /** A request: query, form and multipart text fields in one map, the uploaded file, the raw body. */
    static class Permintaan {
        final boolean post;
        final com.sun.net.httpserver.Headers headers;
        final Map<String, String> param = new HashMap<>();
        String body = "";
        byte[] file;

        Permintaan(HttpExchange ex) throws IOException {
            post = ex.getRequestMethod().equals("POST");
            headers = ex.getRequestHeaders();
            urai(ex.getRequestURI().getRawQuery());
            byte[] isi = ex.getRequestBody().readAllBytes();
            String tipe = headers.getFirst("Content-Type") == null ? "" : headers.getFirst("Content-Type");
            if (tipe.startsWith("application/x-www-form-urlencoded")) {
                urai(new String(isi, StandardCharsets.UTF_8));
            } else if (tipe.startsWith("multipart/form-data")) {
                multipart(isi, tipe.substring(tipe.indexOf("boundary=") + 9));
            } else {
                body = new String(isi, StandardCharsets.UTF_8);
            }
        }

        String p(String nama) {
            return param.get(nama);
        }

        private void urai(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pasangan : s.split("&")) {
                int sama = pasangan.indexOf('=');
                String k = sama < 0 ? pasangan : pasangan.substring(0, sama);
                String v = sama < 0 ? "" : pasangan.substring(sama + 1);
                param.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] isi, String boundary) {
            byte[] batas = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int awal = cari(isi, batas, 0);
            while (awal >= 0) {
                int kepala = awal + batas.length + 2;
                int akhir = cari(isi, batas, kepala);
                if (akhir < 0) break;
                int pisah = cari(isi, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), kepala);
                String header = new String(isi, kepala, pisah - kepala, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(isi, pisah + 4, akhir - 2);
                int n = header.indexOf("name=\"");
                String nama = header.substring(n + 6, header.indexOf('"', n + 6));
                if (header.contains("filename=")) {
                    file = data;
                } else {
                    param.put(nama, new String(data, StandardCharsets.UTF_8));
                }
                awal = akhir;
            }
        }

        private static int cari(byte[] isi, byte[] pola, int dari) {
            for (int i = dari; i <= isi.length - pola.length; i++) {
                int j = 0;
                while (j < pola.length && isi[i + j] == pola[j]) j++;
                if (j == pola.length) return i;
            }
            return -1;
        }
    }
}
