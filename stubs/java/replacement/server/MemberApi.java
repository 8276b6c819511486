// A small working replacement of the app's REST servers, for runs and tests (stubs/): the member
// backend that service/dka/UserService calls, serving only the endpoints the app calls, on
// RestServer's in-memory lists. Lookups answer {"message": "success"|"failed", ...}; bad input to
// a write answers 422 {"message": "failed"}, except jualKoin/beliKoin, which answer "gagal".
package replacement.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MemberApi {
    /** The endpoints the app calls, with their HTTP method; UserApi's other methods stay unserved. */
    private static final Map<String, String> METODE = new HashMap<>();

    static {
        for (String get : new String[]{"cek_nik", "cek_email", "cek_referral", "ambilMember", "login", "ambilUser",
                "ambil_bank", "allMember", "getAsetByUser", "getDepositByUser", "getTransaksiByUser", "getMarket",
                "getTransaksiMarketByIdMember", "getTransaksiMarketByIdMarket"}) {
            METODE.put(get, "GET");
        }
        for (String post : new String[]{"register", "updateUser", "updateAutoWDMember", "tambahAset", "tambahFoto",
                "postTransaksi", "jualKoin", "beliKoin", "notification"}) {
            METODE.put(post, "POST");
        }
    }

    private final RestServer server;

    MemberApi(RestServer server) {
        this.server = server;
    }

    RestServer.Balasan jawab(String metode, String nama, RestServer.Permintaan r) {
        if (nama.startsWith("foto/") && metode.equals("GET")) {
            // The address tambahFoto gives an uploaded photo, loaded by Glide.
            Map<String, Object> a = satu(server.aset, "id", angka(nama.substring(5)));
            if (a == null || a.get("file") == null) return new RestServer.Balasan(404, pesan("failed"));
            RestServer.Balasan b = new RestServer.Balasan(200, null);
            b.mentah = (byte[]) a.get("file");
            return b;
        }
        if (!METODE.containsKey(nama)) return new RestServer.Balasan(404, pesan("not found"));
        if (!METODE.get(nama).equals(metode)) return new RestServer.Balasan(405, pesan("method not allowed"));
        switch (nama) {
            case "cek_nik":
                return adaUser(satu(server.users, "nik", r.p("nik")));
            case "cek_email":
                return adaUser(satu(server.users, "email", r.p("email")));
            case "cek_referral":
                return adaUser(satu(server.users, "username", r.p("username")));
            case "ambilUser":
                return adaUser(satu(server.users, "id", angka(r.p("id"))));
            case "login": {
                Map<String, Object> u = satu(server.users, "username", r.p("username"));
                return adaUser(u != null && u.get("password") != null && u.get("password").equals(r.p("password")) ? u : null);
            }
            case "ambilMember": {
                Map<String, Object> m = satu(server.members, "memberID", angka(r.p("memberID")));
                return ok(m == null ? pesan("failed") : peta("message", "success", "data", m));
            }
            case "allMember":
                return ok(data(server.members));
            case "register":
                return register(r);
            case "updateUser":
                return updateUser(r);
            case "ambil_bank":
                return ok(data(semua(server.banks, "user_id", angka(r.p("user_id")))));
            case "updateAutoWDMember": {
                Map<String, Object> m = satu(server.members, "memberID", angka(r.p("id")));
                if (m == null || kosong(r.p("status"))) return gagal();
                m.put("autoWD", r.p("status"));
                return ok(data(Arrays.asList(m)));
            }
            case "tambahAset":
                return tambahAset(r);
            case "getAsetByUser":
                return ok(data(tampilAset(semua(server.aset, "memberID", angka(r.p("memberID"))), null)));
            case "getDepositByUser":
                return ok(data(tampilAset(semua(server.aset, "memberID", angka(r.p("memberID"))), "1")));
            case "tambahFoto":
                return tambahFoto(r);
            case "getTransaksiByUser":
                return ok(data(semua(server.transaksi, "memberID", angka(r.p("memberID")))));
            case "postTransaksi": {
                long memberID = angka(r.p("memberID"));
                double jumlah = pecahan(r.p("jumlah"));
                if (satu(server.members, "memberID", memberID) == null || Double.isNaN(jumlah)) return gagal();
                return ok(data(Arrays.asList(catatTransaksi(memberID, jumlah, r.p("jenis"), r.p("jenis_transaksi"),
                        r.p("status_transaksi"), r.p("jenis_aset"), r.p("keterangan")))));
            }
            case "getMarket":
                return ok(data(server.market));
            case "jualKoin":
                return ok(pesan(jualKoin(r)));
            case "beliKoin":
                return ok(pesan(beliKoin(r)));
            case "getTransaksiMarketByIdMember":
                return ok(data(semua(server.transaksiMarket, "id_penjual", angka(r.p("id_penjual")))));
            case "getTransaksiMarketByIdMarket":
                return ok(data(semua(server.transaksiMarket, "id_market", angka(r.p("id_market")))));
            default: // notification
                server.notifications.add(peta("title", r.p("title"), "token", r.p("token")));
                return ok(pesan("success"));
        }
    }

    /** Creates the user, its member record (status "3": waiting for the activation payment) and its bank account. */
    private RestServer.Balasan register(RestServer.Permintaan r) {
        long id = angka(r.p("id"));
        String username = r.p("username");
        if (id <= 0 || kosong(username) || satu(server.users, "id", id) != null || satu(server.users, "username", username) != null) {
            return gagal();
        }
        Map<String, Object> user = peta("id", id, "username", username, "password", r.p("password"), "nama", r.p("nama"),
                "email", r.p("email"), "no_hp", r.p("no_hp"), "nik", r.p("nik"), "fb_key", r.p("keyFb"));
        server.users.add(user);
        server.members.add(peta("memberID", id, "referalID", Math.max(angka(r.p("referalID")), 0), "introducer", r.p("introducer"),
                "nama", r.p("nama"), "no_ktp", r.p("nik"), "id_negara", Math.max(angka(r.p("id_negara")), 0),
                "phone", r.p("no_hp"), "email", r.p("email"), "tgl_join", hariIni(), "ev_join", r.p("ev_join"),
                "level_member", "1", "status_member", "3", "paket_class", r.p("paket"), "autoWD", "nonaktif"));
        simpanBank(id, r);
        return ok(peta("message", "success", "user", tampilUser(user)));
    }

    /** Completes a member's data (status "1" becomes "3": waiting for the activation payment). */
    private RestServer.Balasan updateUser(RestServer.Permintaan r) {
        long id = angka(r.p("id"));
        Map<String, Object> u = satu(server.users, "id", id);
        Map<String, Object> m = satu(server.members, "memberID", id);
        if (u == null || m == null) return gagal();
        salin(u, r, "email", "email", "nama", "nama", "no_hp", "no_hp", "nik", "nik", "keyFb", "fb_key");
        salin(m, r, "email", "email", "nama", "nama", "no_hp", "phone", "nik", "no_ktp", "introducer", "introducer",
                "paket", "paket_class", "ev_join", "ev_join");
        if (angka(r.p("referalID")) >= 0) m.put("referalID", angka(r.p("referalID")));
        if (angka(r.p("id_negara")) >= 0) m.put("id_negara", angka(r.p("id_negara")));
        simpanBank(id, r);
        if ("1".equals(m.get("status_member"))) m.put("status_member", "3");
        return ok(pesan("success"));
    }

    private void simpanBank(long userId, RestServer.Permintaan r) {
        if (kosong(r.p("namaBank")) && kosong(r.p("no_rekening"))) return;
        Map<String, Object> b = satu(server.banks, "user_id", userId);
        if (b == null) {
            b = peta("id", berikut(server.banks), "user_id", userId, "status", "active");
            server.banks.add(b);
        }
        salin(b, r, "namaBank", "nama_bank", "no_rekening", "nomor_rekening", "namaRekening", "nama_rekening");
    }

    /** A new asset or saving box, status "2" until its payment proof is uploaded. */
    private RestServer.Balasan tambahAset(RestServer.Permintaan r) {
        long memberID = angka(r.p("memberID"));
        Map<String, Object> m = satu(server.members, "memberID", memberID);
        long asset = angka(r.p("asset"));
        long rupiah = angka(r.p("rupiah"));
        if (m == null || asset < 0 || rupiah < 0 || kosong(r.p("jenis"))) return gagal();
        Map<String, Object> a = peta("id", berikut(server.aset), "memberID", memberID, "asset", asset, "username", r.p("username"),
                "fb_key", r.p("fb_key"), "rupiah", rupiah, "jenis", r.p("jenis"), "status", "2", "tgl_pilih", r.p("tgl_pilih"),
                "aset_beku", kosong(r.p("aset_beku")) ? "0" : r.p("aset_beku"), "paket", m.get("paket_class"),
                "kode_unik", Math.max(angka(r.p("kode_unik")), 0));
        server.aset.add(a);
        return ok(data(tampilAset(Arrays.asList(a), null)));
    }

    /** Keeps the payment proof on the asset (status "3", pending); a member waiting for payment gets "4". */
    private RestServer.Balasan tambahFoto(RestServer.Permintaan r) {
        Map<String, Object> a = satu(server.aset, "id", angka(r.p("id")));
        if (a == null || angka(a.get("memberID")) != angka(r.p("memberID")) || r.file == null || kosong(r.p("tgl_upload"))) {
            return ok(pesan("failed"));
        }
        a.put("file", r.file);
        a.put("tgl_upload", r.p("tgl_upload"));
        a.put("foto", server.url + "member/foto/" + a.get("id"));
        a.put("status", "3");
        Map<String, Object> m = satu(server.members, "memberID", angka(a.get("memberID")));
        if (m != null && "3".equals(m.get("status_member"))) m.put("status_member", "4");
        return ok(data(tampilAset(Arrays.asList(a), null)));
    }

    /** The seller puts coins on a listing: they leave the seller's balance and wait there for buyers. */
    private String jualKoin(RestServer.Permintaan r) {
        Map<String, Object> pasar = satu(server.market, "id", angka(r.p("id_market")));
        long penjual = angka(r.p("id_penjual"));
        double koin = pecahan(r.p("jumlah_koin"));
        if (pasar == null || satu(server.members, "memberID", penjual) == null || !(koin > 0) || kosong(r.p("id_transaksi"))) {
            return "gagal";
        }
        double total = pecahan(pasar.get("jumlah_total"));
        if (koin > saldoKoin(penjual) || koin > pecahan(pasar.get("jumlah_lot")) - total) return "tidak cukup";
        pasar.put("jumlah_total", total + koin);
        pasar.put("jumlah_sisa", pecahan(pasar.get("jumlah_sisa")) + koin);
        server.transaksiMarket.add(peta("id_transaksi", r.p("id_transaksi"), "id_market", String.valueOf(angka(pasar.get("id"))),
                "id_penjual", String.valueOf(penjual), "harga", pasar.get("harga"), "jumlah_koin", koin, "sisa_koin", koin,
                "tanggal", kosong(r.p("tanggal")) ? hariIni() : r.p("tanggal"), "created_at", sekarang(), "updated_at", sekarang(),
                "status", "jual"));
        catatTransaksi(penjual, koin, "debit", "SD", "2", "aset",
                "Menjual DKA Sebanyak " + r.p("jumlah_koin") + " di harga Rp." + pasar.get("harga"));
        return "success";
    }

    /** The buyer takes coins from a listing: sellers' coins go first (each is paid), the rest is the operator's stock. */
    private String beliKoin(RestServer.Permintaan r) {
        Map<String, Object> pasar = satu(server.market, "id", angka(r.p("id_market")));
        long pembeli = angka(r.p("id_pembeli"));
        double koin = pecahan(r.p("jumlah_koin"));
        if (pasar == null || satu(server.members, "memberID", pembeli) == null || !(koin > 0)) return "gagal";
        if (koin > pecahan(pasar.get("jumlah_sisa"))) return "tidak cukup";
        long harga = angka(pasar.get("harga"));
        String idMarket = String.valueOf(angka(pasar.get("id")));
        pasar.put("jumlah_sisa", pecahan(pasar.get("jumlah_sisa")) - koin);
        pasar.put("jumlah_terjual", pecahan(pasar.get("jumlah_terjual")) + koin);
        pasar.put("jumlah_total", pecahan(pasar.get("jumlah_total")) - koin);
        double kurang = koin;
        for (Map<String, Object> jual : server.transaksiMarket) {
            double sisa = pecahan(jual.get("sisa_koin"));
            if (kurang <= 0 || !idMarket.equals(jual.get("id_market")) || !"jual".equals(jual.get("status")) || !(sisa > 0)) continue;
            double ambil = Math.min(sisa, kurang);
            kurang -= ambil;
            jual.put("sisa_koin", sisa - ambil);
            jual.put("updated_at", sekarang());
            catatTransaksi(angka(jual.get("id_penjual")), ambil * harga, "kredit", "SD", "2", "rupiah",
                    "DKA Terjual Sebanyak " + ambil + " di harga Rp." + harga);
        }
        String tanggal = kosong(r.p("tanggal")) ? hariIni() : r.p("tanggal");
        server.transaksiMarket.add(peta("id_transaksi", "BUY/" + pembeli + "/" + tanggal.replace("-", "") + "/" + (server.transaksiMarket.size() + 1),
                "id_market", idMarket, "id_pembeli", String.valueOf(pembeli), "harga", harga, "jumlah_koin", koin, "sisa_koin", 0.0,
                "tanggal", tanggal, "created_at", sekarang(), "updated_at", sekarang(), "status", "beli"));
        catatTransaksi(pembeli, koin * harga, "debit", "BD", "2", "rupiah", "Membeli DKA Sebanyak " + koin + " di harga Rp." + harga);
        catatTransaksi(pembeli, koin, "kredit", "BD", "2", "aset", "Pembelian DKA Sebanyak " + koin + " DKA");
        return "success";
    }

    /** A member's coins, counted as the app counts them: aset credits minus debits with status "0", "1" or "2". */
    private double saldoKoin(long memberID) {
        double koin = 0;
        for (Map<String, Object> t : semua(server.transaksi, "memberID", memberID)) {
            if (Arrays.asList("0", "1", "2").contains(t.get("status_transaksi")) && "aset".equals(t.get("jenis_aset"))) {
                koin += ("kredit".equals(t.get("jenis")) ? 1 : "debit".equals(t.get("jenis")) ? -1 : 0) * pecahan(t.get("jumlah"));
            }
        }
        return koin;
    }

    private Map<String, Object> catatTransaksi(long memberID, double jumlah, String jenis, String jenisTransaksi,
                                              String status, String jenisAset, String keterangan) {
        Map<String, Object> t = peta("id", berikut(server.transaksi), "memberID", memberID, "jumlah", jumlah, "jenis", jenis,
                "created_at", sekarang(), "updated_at", sekarang(), "status_transaksi", status, "jenis_aset", jenisAset,
                "jenis_transaksi", jenisTransaksi, "keterangan", keterangan);
        server.transaksi.add(t);
        return t;
    }

    /** A member-backend user in the mobile API's User shape (every value a String). */
    Map<String, Object> userMobile(Map<String, Object> u) {
        Map<String, Object> m = satu(server.members, "memberID", angka(u.get("id")));
        Map<String, Object> hasil = peta("memberID", String.valueOf(angka(u.get("id"))), "username", u.get("username"),
                "nama", u.get("nama"), "no_ktp", u.get("nik"), "phone", u.get("no_hp"), "email", u.get("email"));
        if (m != null) {
            for (String k : new String[]{"referalID", "introducer", "id_negara", "tgl_join", "ev_join", "level_member", "status_member"}) {
                if (m.get(k) != null) hasil.put(k, String.valueOf(m.get(k)));
            }
        }
        return hasil;
    }

    private static RestServer.Balasan adaUser(Map<String, Object> u) {
        return ok(u == null ? pesan("failed") : peta("message", "success", "user", tampilUser(u)));
    }

    private static Map<String, Object> tampilUser(Map<String, Object> u) {
        Map<String, Object> tampil = new LinkedHashMap<>(u);
        tampil.remove("password");
        return tampil;
    }

    /** The assets as the app reads them (without the stored file), only those with the given status if one is given. */
    private static List<Map<String, Object>> tampilAset(List<Map<String, Object>> list, String status) {
        List<Map<String, Object>> hasil = new ArrayList<>();
        for (Map<String, Object> a : list) {
            if (status != null && !status.equals(a.get("status"))) continue;
            Map<String, Object> tampil = new LinkedHashMap<>(a);
            tampil.remove("file");
            hasil.add(tampil);
        }
        return hasil;
    }

    private static void salin(Map<String, Object> ke, RestServer.Permintaan r, String... pasangan) {
        for (int i = 0; i < pasangan.length; i += 2) {
            if (r.p(pasangan[i]) != null) ke.put(pasangan[i + 1], r.p(pasangan[i]));
        }
    }

    static Map<String, Object> satu(List<Map<String, Object>> list, String key, String nilai) {
        if (kosong(nilai)) return null;
        for (Map<String, Object> m : list) {
            if (nilai.equals(m.get(key))) return m;
        }
        return null;
    }

    static Map<String, Object> satu(List<Map<String, Object>> list, String key, long id) {
        List<Map<String, Object>> hasil = semua(list, key, id);
        return hasil.isEmpty() ? null : hasil.get(0);
    }

    static List<Map<String, Object>> semua(List<Map<String, Object>> list, String key, long id) {
        List<Map<String, Object>> hasil = new ArrayList<>();
        for (Map<String, Object> m : list) {
            if (id >= 0 && angka(m.get(key)) == id) hasil.add(m);
        }
        return hasil;
    }

    private static long berikut(List<Map<String, Object>> list) {
        long id = 0;
        for (Map<String, Object> m : list) id = Math.max(id, angka(m.get("id")));
        return id + 1;
    }

    /** A whole number from a stored number or a sent text ("012345" is 12345, "5.0" is 5); -1 when it is none. */
    static long angka(Object o) {
        double d = pecahan(o);
        return Double.isNaN(d) || d != Math.rint(d) ? -1 : (long) d;
    }

    static double pecahan(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static boolean kosong(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, Object> peta(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> pesan(String message) {
        return peta("message", message);
    }

    private static Map<String, Object> data(List<Map<String, Object>> list) {
        return peta("message", "success", "data", list);
    }

    private static RestServer.Balasan ok(Object isi) {
        return new RestServer.Balasan(200, isi);
    }

    private static RestServer.Balasan gagal() {
        return new RestServer.Balasan(422, pesan("failed"));
    }

    static String hariIni() {
        return LocalDate.now().toString();
    }

    private static String sekarang() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
