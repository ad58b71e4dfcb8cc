// Stands in for the app's configuration server and project server (shared/notes/server-api.md) on 127.0.0.1:
// answers from stubs/server/seed.json and from what the app sent before, and keeps every body and file it got.
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.sound.sampled.*;
import static java.nio.charset.StandardCharsets.*;

public class ReplacementServer {
    /**
     * Timestamp format for the _recibido stamp and for inicio; fecha() can read it back because
     * the date part comes before the space.
     */
    static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    final HttpServer http;
    /**
     * base is fixed after the socket is bound, so with port 0 it carries the port the system
     * chose; inicio is the start time, so every login during one run reports the same
     * Actualizaciones date.
     */
    final String base, inicio = LocalDateTime.now().format(F);
    final File dir;
    final JsonObject seed;
    /**
     * Seed users keyed by their usuario field; perfil posts edit these objects in place, so
     * changed names, passwords and photos last until the server stops.
     */
    final Map<String, JsonObject> usuarios = new LinkedHashMap<>();
    /**
     * abrirSesion keeps each imei under at most one idUser, which lets usuarioDe map a device back
     * to a single user.
     */
    final Map<String, String> sesiones = new HashMap<>(); // idUser -> imei of the device holding the session
    /**
     * Stored bodies in arrival order per key; cuenta and puntoInspeccion read the inspeccion list
     * back, so what the app posted shapes later answers.
     */
    final Map<String, List<JsonObject>> recibidos = new LinkedHashMap<>();
    /**
     * Copies of the seed activities whose idEstado changes in place: 1 becomes 2 or 3 on a
     * response, 2 or 4 becomes 4 on start, and any state becomes 5 when a form answer names the
     * activity.
     */
    final List<JsonObject> actividades;
    /**
     * proyectos holds the project paths from the seed codigos; subidas keeps upload names in
     * first-arrival order without duplicates; agendaCerrada holds idAgenda values that later
     * agenda replies leave out.
     */
    final Set<String> proyectos = new HashSet<>(), subidas = new LinkedHashSet<>(), agendaCerrada = new HashSet<>();

    /** Port 0 takes any free port. Seed file: -Dserver.seed (stubs/server/seed.json); files: -Dserver.dir (a temp dir). */
    public static ReplacementServer start(int port) throws IOException {
        // Without -Dserver.dir each start gets a new temp directory, so files from earlier runs
        // are not seen.
        String d = System.getProperty("server.dir");
        return start(port, new File(System.getProperty("server.seed", "stubs/server/seed.json")),
                d == null ? Files.createTempDirectory("servidor").toFile() : new File(d));
    }

    public static ReplacementServer start(int port, File seed, File dir) throws IOException {
        return new ReplacementServer(port, seed, dir);
    }

    /** Arguments: [http port (8080)] [smtp port (2525)], or -Dserver.port / -Dsmtp.port. */
    public static void main(String[] a) throws Exception {
        // An explicit argument wins over the system property, which wins over the default port.
        ReplacementServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : Integer.getInteger("server.port", 8080));
        // The mail replacement is given the correos folder inside this server's files directory.
        SmtpReplacement m = SmtpReplacement.start(a.length > 1 ? Integer.parseInt(a[1]) : Integer.getInteger("smtp.port", 2525), new File(s.dir, "correos"));
        System.out.println("Servidor " + s.base + " (archivos en " + s.dir + "), SMTP 127.0.0.1:" + m.port());
        // Joining the current thread blocks main forever, so the process keeps running with both
        // servers.
        Thread.currentThread().join();
    }

    ReplacementServer(int port, File seedFile, File dir) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // Every {base} in the seed text is replaced before parsing, so seed URLs point at this
        // instance's actual port.
        seed = JsonParser.parseString(Files.readString(seedFile.toPath()).replace("{base}", base)).getAsJsonObject();
        this.dir = dir;
        dir.mkdirs();
        // Only codigos values count as projects; a request whose first path segment is not one of
        // them gets 404.
        seed.getAsJsonObject("codigos").entrySet().forEach(e -> proyectos.add(e.getValue().getAsString()));
        // A later seed row with the same usuario replaces the earlier one.
        for (JsonObject u : filas(seed.getAsJsonArray("usuarios"))) usuarios.put(s(u, "usuario"), u);
        actividades = filas(seed.getAsJsonArray("actividades"));
        // A 64x64 image whose left 32 columns take one colour and right 32 the other; i % 64 is
        // the column and i / 64 the row.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, i % 64 < 32 ? 0x1565C0 : 0xFFC107);
        ImageIO.write(img, "png", new File(dir, "logo.png"));
        // The same image is saved under each user's Foto name that is not JSON null, so those
        // downloads through _lib/file/ find a file.
        for (JsonObject u : usuarios.values()) if (!u.get("Foto").isJsonNull()) ImageIO.write(img, "jpg", new File(dir, s(u, "Foto")));
        // 4000 signed 8-bit samples of an 880 Hz sine at 8000 samples per second with amplitude
        // 100 give half a second of tone.
        byte[] tono = new byte[4000];
        for (int i = 0; i < tono.length; i++) tono[i] = (byte) (Math.sin(i * 2 * Math.PI * 880 / 8000) * 100);
        // The file name is the raw PanicSound parameter value, with no {proyecto} replacement.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tono), new AudioFormat(8000, 8, 1, true, false), tono.length),
                AudioFileFormat.Type.WAVE, new File(dir, seed.getAsJsonObject("parametros").get("PanicSound").getAsString()));
        // One context on / takes every path; atender does all routing.
        http.createContext("/", this::atender);
        http.start();
    }

    /** "http://127.0.0.1:PORT/": AppConfig.SERVER_CONF and the configuration reply's UrlServer. */
    public String baseUrl() { return base; }
    public int port() { return http.getAddress().getPort(); }
    /** Uploaded photos, the logo, profile photos and the panic sound. */
    public File dir() { return dir; }
    /**
     * A delay of 0 stops at once without waiting for exchanges in progress.
     */
    public void stop() { http.stop(0); }
    /** Bodies received under an Accion header (legacy aliases merged: Alarma, logout, pre-inspeccion) or, without one, a path; each gets _idUser and _recibido. */
    public synchronized List<JsonObject> received(String accion) { return new ArrayList<>(recibidos.getOrDefault(accion, List.of())); }
    public synchronized List<String> uploads() { return new ArrayList<>(subidas); }
    /** The imei holding the user's session, or null. */
    public synchronized String session(String idUser) { return sesiones.get(idUser); }

    /**
     * Synchronized together with the accessors, so requests are handled one at a time and the maps
     * need no other locking. The order is: configuration path (no project needed), project check,
     * file download, legacy endpoint, session check for gps and actividades, upload, storing of
     * non-GET bodies, then the method-and-path switch.
     */
    synchronized void atender(HttpExchange ex) throws IOException {
        try {
            // substring(1) drops the leading slash, e.g. /p1/login-app becomes p1/login-app.
            String ruta = ex.getRequestURI().getPath().substring(1), metodo = ex.getRequestMethod();
            byte[] in = ex.getRequestBody().readAllBytes();
            Headers h = ex.getRequestHeaders();
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            // A repeated key keeps its last value, a key without = maps to an empty string, and
            // only values are URL-decoded.
            if (raw != null) for (String par : raw.split("&")) {
                String[] kv = par.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
            // String.valueOf turns a missing header into the text null, so the multipart test
            // never meets a null.
            String ct = String.valueOf(h.getFirst("Content-Type"));
            // A non-empty body that is not multipart must be a JSON object, otherwise parsing
            // throws and the catch answers 500; multipart and empty bodies give an empty object.
            JsonObject b = in.length > 0 && !ct.startsWith("multipart") ? JsonParser.parseString(new String(in, UTF_8)).getAsJsonObject() : new JsonObject();
            // Matched by suffix, so any prefix before GetDataConfiguracion works, and this reply
            // has configuracion's own shape rather than v2's.
            if (ruta.endsWith("GetDataConfiguracion/GetDataConfiguracion.php")) {
                guardar("Configuracion", b, null);
                enviar(ex, 200, configuracion(s(b, "codigo")));
                return;
            }
            // Splits off the first path segment as the project, e.g. p1/gps gives proyecto p1 and
            // ruta gps; with no slash indexOf is -1, proyecto is empty and ruta stays whole.
            int i = ruta.indexOf('/');
            String proyecto = i < 0 ? "" : ruta.substring(0, i);
            ruta = ruta.substring(i + 1);
            if (!proyectos.contains(proyecto)) { v2(ex, 404, "Proyecto no encontrado", null); return; }
            // getName keeps only the last segment, so _lib/file/img/logo.png is served from
            // dir/logo.png.
            if (ruta.startsWith("_lib/file/")) { archivo(ex, new File(dir, new File(ruta).getName())); return; }
            // The first non-empty imei among query, header and body wins, in that order and in
            // both spellings; a device with none uses the empty string.
            String imei = primero(q.get("imei"), q.get("Imei"), h.getFirst("Imei"), s(b, "Imei"), s(b, "imei")), accion = h.getFirst("Accion");
            // The user is whoever holds a session for this imei, not anyone named in the body.
            JsonObject u = usuarioDe(imei);
            // The legacy endpoint gets the raw Accion (empty if absent) and does its own storing.
            if (ruta.equals("blank_API_REST_V2")) { legado(ex, metodo, accion == null ? "" : accion, h, b, u, proyecto); return; }
            // Bodies are filed under the Accion header when present, otherwise under the path.
            String clave = accion != null ? accion : ruta;
            // gps and actividades paths need a session for the imei; other paths work without one.
            if (u == null && (ruta.startsWith("gps") || ruta.startsWith("actividades"))) { v2(ex, 401, "Usuario no logueado.", null); return; }
            // Uploads are routed before storing, so the raw multipart bytes are never stored;
            // subir stores a summary instead.
            if (ruta.equals("subirarchivo")) { subir(ex, in, ct, clave, u); return; }
            // Every non-GET body is stored before routing, including requests that then fail or
            // match no route.
            if (!metodo.equals("GET")) guardar(clave, b, u);
            switch (metodo + " " + ruta) {
                case "POST login-app" -> login(ex, b, imei, proyecto);
                case "POST login-app/restaurar-sesion" -> {
                    JsonObject r = usuarios.get(s(b, "username"));
                    // Unlike login, this compares the stored md5 with psswd, skips the project
                    // check and moves the session to this imei even if another device held it.
                    if (r == null || !s(r, "md5").equalsIgnoreCase(s(b, "psswd"))) v2(ex, 400, "Usuario o contraseña incorrectos", null);
                    else { abrirSesion(s(r, "idUser"), imei); v2(ex, 200, "Sesión restaurada en este dispositivo", null); }
                }
                case "POST gps", "PUT gps" -> v2(ex, 200, "Reporte almacenado", new JsonObject());
                case "POST gps_All" -> {
                    JsonArray ids = new JsonArray();
                    // Only object entries with an id are acknowledged, e.g. three entries of which
                    // one lacks an id give two ids and the message 2 reportes almacenados.
                    for (JsonElement g : b.getAsJsonArray("gps")) if (g.isJsonObject() && g.getAsJsonObject().has("id")) {
                        JsonObject o = new JsonObject();
                        o.add("id", g.getAsJsonObject().get("id"));
                        ids.add(o);
                    }
                    v2(ex, 200, ids.size() + " reportes almacenados", ids);
                }
                case "POST form-dinamicos/respuesta" -> {
                    // An unknown form id fails before any activity changes; for a known form, an
                    // idSolicitud that matches no activity changes nothing.
                    if (!seed.getAsJsonObject("formularios").has(s(b, "idFormulario"))) { v2(ex, 400, "El formulario no existe", null); return; }
                    JsonObject a = actividad(s(b, "idSolicitud"));
                    if (a != null) a.addProperty("idEstado", 5);
                    v2(ex, 200, "Formulario recibido", null);
                }
                case "POST backup/fotos/validacion" -> {
                    JsonArray r = new JsonArray();
                    for (JsonElement e : b.getAsJsonArray("Archivos")) {
                        JsonObject o = new JsonObject();
                        o.addProperty("NombreArchivo", s(e.getAsJsonObject(), "fotoNombre"));
                        // A file counts as present only if it was uploaded during this run.
                        o.addProperty("IsExiste", subidas.contains(s(e.getAsJsonObject(), "fotoNombre")) ? 1 : 0);
                        r.add(o);
                    }
                    v2(ex, 200, "Validación realizada", r);
                }
                // Counts files as the number of "- " separators in NombreArchivo, e.g. a- b- c
                // gives 2; the -1 limit keeps trailing empty parts, so a trailing separator is
                // counted too.
                case "POST backup/fotos/auditoria" -> v2(ex, 200, "Auditoría registrada: " + (s(b, "NombreArchivo").split("- ", -1).length - 1) + " archivos", null);
                case "POST subirarchivo/eliminada" -> v2(ex, 200, "Foto eliminada registrada: " + s(b, "nombre"), null);
                case "GET actividades/solicitudes" -> {
                    String tipo = q.get("Tipo");
                    // Fecha is optional; a missing or unreadable date becomes null and turns the
                    // date filter off.
                    LocalDate f = fecha(q.get("Fecha"));
                    JsonArray r = new JsonArray();
                    for (JsonObject a : actividades) {
                        int e = a.get("idEstado").getAsInt();
                        // The schedule is today plus the activity's dia offset at its hora, so
                        // seed dates move with the clock, e.g. dia 1 and hora 09:00 give
                        // tomorrow's date followed by 09:00.
                        String prog = LocalDate.now().plusDays(a.get("dia").getAsInt()) + " " + s(a, "hora");
                        // PorConfirmar selects state 1, PorEjecutar states 2 and 4, and any other
                        // Tipo matches nothing; the date filter compares the yyyy-MM-dd prefix.
                        if (s(a, "idUser").equals(s(u, "idUser")) && ("PorConfirmar".equals(tipo) ? e == 1 : "PorEjecutar".equals(tipo) && (e == 2 || e == 4))
                                && (f == null || prog.startsWith(f.toString()))) r.add(actividadJson(a, prog));
                    }
                    v2(ex, 200, r.size() + " actividades", r);
                }
                case "PUT actividades/iniciar" -> {
                    JsonObject a = actividad(s(b, "idSolicitud"));
                    // A missing activity counts as state 0 and is refused; starting an activity
                    // already in state 4 succeeds again.
                    int e = a == null ? 0 : a.get("idEstado").getAsInt();
                    if (e == 2 || e == 4) { a.addProperty("idEstado", 4); v2(ex, 200, "Actividad iniciada", null); }
                    else v2(ex, 400, "La actividad no está por ejecutar", null);
                }
                case "PUT actividades/respuesta" -> {
                    JsonObject a = actividad(s(b, "idSolicitud"));
                    // A missing Respuesta counts as a rejection, which moves the activity to state
                    // 3.
                    boolean si = b.has("Respuesta") && b.get("Respuesta").getAsBoolean();
                    if (a == null || a.get("idEstado").getAsInt() != 1) v2(ex, 400, "La actividad no está por confirmar", null);
                    else { a.addProperty("idEstado", si ? 2 : 3); v2(ex, 200, si ? "Actividad aceptada" : "Actividad rechazada", null); }
                }
                case "GET form-dinamicos" -> {
                    // String.valueOf gives a missing idFormulario the key null instead of
                    // throwing; an absent key answers 400.
                    JsonObject f = seed.getAsJsonObject("formularios").getAsJsonObject(String.valueOf(q.get("idFormulario")));
                    if (f == null) { v2(ex, 400, "El formulario no existe", null); return; }
                    JsonArray r = new JsonArray();
                    // filas returns fresh copies, so the fields added below never change the seed.
                    for (JsonObject p : filas(f.getAsJsonArray("preguntas"))) {
                        JsonArray v = new JsonArray();
                        for (JsonElement x : p.getAsJsonArray("Valor")) {
                            if (x.isJsonObject()) { v.add(x); continue; } // a sub-form's (type 6) rows, shaped like the form's own
                            // Each plain option [id, text, filter] becomes an object; Indice
                            // counts from 1 over all entries so far, sub-form rows included, and a
                            // missing filter becomes 0.
                            JsonArray c = x.getAsJsonArray();
                            JsonObject o = new JsonObject();
                            o.add("ID", c.get(0));
                            o.add("DatoMostrar", c.get(1));
                            o.addProperty("Indice", v.size() + 1);
                            o.add("Filtro", c.size() > 2 ? c.get(2) : new JsonPrimitive(0));
                            v.add(o);
                        }
                        p.add("Valor", v);
                        p.add("idFD_Formulario_Detalle", p.get("idFD_Pregunta"));
                        // A form key that is not a number makes parseInt throw, which the catch
                        // answers with 500.
                        p.addProperty("idFD_Formulario", Integer.parseInt(q.get("idFormulario")));
                        p.add("NombreFormulario", f.get("nombre"));
                        // Group names come from the form's grupos map, keyed by the question's
                        // idFD_Grupo.
                        p.add("NombreGrupo", f.getAsJsonObject("grupos").get(s(p, "idFD_Grupo")));
                        r.add(p);
                    }
                    v2(ex, 200, "Formulario " + s(f, "nombre"), r);
                }
                // Unknown method-and-path pairs answer 404 after any non-GET body has already been
                // stored.
                default -> v2(ex, 404, "Ruta no encontrada: " + metodo + " " + ruta, null);
            }
        } catch (Exception e) {
            // Any exception, such as bad JSON or a missing seed field, is printed and answered as
            // a v2 500 with the exception text.
            e.printStackTrace();
            v2(ex, 500, "Error del servidor: " + e, null);
        }
    }

    /**
     * An unknown codigo gives error true, codeerror 404 and empty URLs, still sent as HTTP 200; a
     * known one points UrlServer at this instance and UrlProject at the project path, and codes
     * listed in sinLogo get an empty UrlLogo.
     */
    JsonObject configuracion(String codigo) {
        JsonElement p = seed.getAsJsonObject("codigos").get(codigo);
        JsonObject r = new JsonObject();
        r.addProperty("error", p == null);
        r.addProperty("codeerror", p == null ? "404" : "");
        r.addProperty("mensaje", p == null ? "El código " + codigo + " no existe" : "Código válido");
        r.addProperty("UrlServer", p == null ? "" : base);
        r.addProperty("UrlProject", p == null ? "" : p.getAsString());
        r.addProperty("UrlLogo", p == null || seed.getAsJsonArray("sinLogo").contains(new JsonPrimitive(codigo)) ? "" : base + p.getAsString() + "/_lib/file/img/logo.png");
        return r;
    }

    /**
     * Fails with 400 for an unknown user, a password field that is not the stored md5 hex (case
     * ignored) or a user of another project. If another device holds the session and islogin is
     * not true, it answers 210 with isLogin true and leaves the session alone; islogin true takes
     * the session over.
     */
    void login(HttpExchange ex, JsonObject b, String imei, String proyecto) throws IOException {
        JsonObject u = usuarios.get(s(b, "username")), d = new JsonObject();
        if (u == null || !s(u, "md5").equalsIgnoreCase(s(b, "password")) || !proyecto.equals(s(u, "proyecto"))) {
            v2(ex, 400, "Usuario o contraseña incorrectos", d);
            return;
        }
        String id = s(u, "idUser"), otro = sesiones.get(id);
        d.addProperty("idUser", id);
        if (otro != null && !otro.equals(imei) && !(b.has("islogin") && b.get("islogin").getAsBoolean())) {
            d.addProperty("isLogin", true);
            v2(ex, 210, "El usuario tiene una sesión abierta en otro dispositivo", d);
            return;
        }
        abrirSesion(id, imei);
        for (String k : new String[]{"Perfil", "NombreUsuario", "Email", "Foto"}) d.add(k, u.get(k));
        d.addProperty("isLogin", false);
        JsonArray permisos = new JsonArray(), act = new JsonArray();
        for (JsonObject m : filas(seed.getAsJsonArray("modulos"))) {
            // Padding with spaces makes the match whole-word, e.g. permisos 1 12 grants idApp 12
            // but not 2.
            m.addProperty("permiso", (" " + s(u, "permisos") + " ").contains(" " + s(m, "idApp") + " ") ? 1 : 0);
            permisos.add(m);
        }
        // Each table name in claves is reported with the server start time.
        for (JsonElement t : seed.getAsJsonArray("claves")) {
            JsonObject o = new JsonObject();
            o.add("Tabla", t);
            o.addProperty("Fecha", inicio);
            act.add(o);
        }
        d.add("Permisos", permisos);
        d.add("Actualizaciones", act);
        d.add("Parametros", parametros(proyecto));
        v2(ex, 200, "Bienvenido " + s(u, "NombreUsuario"), d);
    }

    void legado(HttpExchange ex, String metodo, String accion, Headers h, JsonObject b, JsonObject u, String proyecto) throws Exception {
        // Older action names are mapped to current ones before storing, so received() lists them
        // under the new names.
        accion = switch (accion) { case "Aceleremetro" -> "Alarma"; case "logend" -> "logout"; case "preoperacional" -> "pre-inspeccion"; default -> accion; };
        JsonObject d = new JsonObject();
        LocalDate hoy = LocalDate.now(), ayer = hoy.minusDays(1);
        if (metodo.equals("GET")) switch (accion) {
            case "tablas" -> {
                String t = String.valueOf(h.getFirst("Tabla"));
                // ParametrosGenerales starts from the parameters of the session user's project, or
                // of the URL project without a session, and seed rows of that table name are
                // appended; a table that is neither answers BAD.
                JsonArray r = t.equals("ParametrosGenerales") ? parametros(u == null ? proyecto : s(u, "proyecto")) : new JsonArray();
                if (seed.getAsJsonObject("tablas").has(t)) filas(seed.getAsJsonObject("tablas").getAsJsonArray(t)).forEach(r::add);
                else if (r.size() == 0) { legadoJson(ex, false, d, "La tabla " + t + " no existe"); return; }
                d.add("info_tabla", r);
                legadoJson(ex, true, d, r.size() + " registros");
            }
            case "reportes" -> {
                if (u == null) { legadoJson(ex, false, d, "Usuario no logueado"); return; }
                // Agenda entries for today and yesterday, and inspections of types 1 and 2 posted
                // today and yesterday; the Alza fields are today minus yesterday and go out as
                // numbers, the others as strings.
                int aH = agenda(u, hoy).size(), aA = agenda(u, ayer).size(), rH = cuenta(u, "1", hoy, -1), rA = cuenta(u, "1", ayer, -1),
                        lH = cuenta(u, "2", hoy, -1), lA = cuenta(u, "2", ayer, -1);
                JsonObject r = new JsonObject();
                r.addProperty("AgendaHOY", "" + aH);
                r.addProperty("RealizadasHOY", "" + rH);
                r.addProperty("AlzaAgenda", aH - aA);
                r.addProperty("RealizadaAYER", "" + rA);
                r.addProperty("AlzaRealizadas", rH - rA);
                r.addProperty("LibreHOY", "" + lH);
                r.addProperty("LibreAyer", "" + lA);
                r.addProperty("AlzaNovedades", lH - lA);
                // Type 3 inspections today, split by whether idReaccion is empty or 0 (free) or
                // anything else.
                r.addProperty("ReaccionLibre", "" + cuenta(u, "3", hoy, 0));
                r.addProperty("ReaccionRealizada", "" + cuenta(u, "3", hoy, 1));
                d.add("reportes", r);
                legadoJson(ex, true, d, "Reportes del día");
            }
            case "agenda" -> {
                // Dateinicio accepts any format fecha() reads; agenda entries are matched by today
                // plus their dia offset.
                LocalDate f = fecha(h.getFirst("Dateinicio"));
                if (u == null || f == null) { legadoJson(ex, false, d, u == null ? "Usuario no logueado" : "Fecha no válida"); return; }
                JsonArray r = new JsonArray();
                for (JsonObject a : agenda(u, f)) {
                    // Agendas closed by an inspeccion or inspeccioncancelada post during this run
                    // are left out.
                    if (agendaCerrada.contains(s(a, "idAgenda"))) continue;
                    // The lookup goes from the agenda's idPunto to the Puntos row, then to its
                    // Sede_idSede and the Sede row; a missing row gives an empty object, so the
                    // fields become empty strings.
                    JsonObject se = fila("Sede", "idSede", s(fila("Puntos", "idPuntos", s(a, "idPunto")), "Sede_idSede")), o = new JsonObject();
                    for (String k : new String[]{"idAgenda", "idPunto", "horaInicio", "horaFin"}) o.add(k, a.get(k));
                    o.addProperty("dateInicio", f.toString());
                    o.addProperty("dateFin", f.toString());
                    o.addProperty("idcliente", s(se, "Cliente_idCliente"));
                    o.addProperty("idciudad", s(se, "Ciudad_idCiudad"));
                    o.addProperty("Direccion", s(se, "Direccion_Sede"));
                    r.add(o);
                }
                d.add("agenda", r);
                legadoJson(ex, true, d, r.size() + " inspecciones agendadas");
            }
            case "puntoInspeccion" -> {
                String id = String.valueOf(h.getFirst("Idpunto"));
                JsonObject p = fila("Puntos", "idPuntos", id);
                if (p.size() == 0) { legadoJson(ex, false, d, "El punto " + id + " no existe"); return; }
                // A point counts as done if any stored inspeccion body names it with today's date,
                // taken from fecharegistro or else from the receipt stamp.
                boolean hecho = recibidos.getOrDefault("inspeccion", List.of()).stream().anyMatch(i -> s(i, "idPunto").equals(id) && hoy.equals(fechaDe(i)));
                d.addProperty("continuar", !hecho);
                legadoJson(ex, true, d, hecho ? "El punto ya fue inspeccionado hoy" : s(p, "Descripcion_Puntos") + " habilitado para inspección");
            }
            case "Vehiculo" -> {
                // vehiculo returns a copy, so removing Placa here does not affect later lookups.
                JsonObject v = vehiculo(h.getFirst("Placa"));
                if (v == null) { legadoJson(ex, false, d, "La placa no está registrada"); return; }
                v.remove("Placa");
                d.add("Vehiculo", v);
                legadoJson(ex, true, d, "Vehículo encontrado");
            }
            default -> legadoJson(ex, false, d, "Acción no reconocida: " + accion);
        }
        else {
            // Non-GET bodies are stored under the mapped action before the switch, even for
            // unknown actions.
            guardar(accion, b, u);
            switch (accion) {
                case "Alarma" -> legadoJson(ex, true, d, "Alarma recibida");
                case "logout" -> {
                    // logout goes by the imei's session; without one it still answers OK.
                    if (u != null) sesiones.remove(s(u, "idUser"));
                    legadoJson(ex, true, d, u != null ? "Sesión cerrada" : "No había una sesión abierta en este dispositivo");
                }
                case "perfil" -> {
                    if (u == null) { legadoJson(ex, false, d, "Usuario no logueado"); return; }
                    u.addProperty("NombreUsuario", s(b, "Nombre"));
                    u.addProperty("Email", s(b, "Email"));
                    // A new Password is hashed, so later logins compare against its md5; an empty
                    // imagenUsuario keeps the old photo.
                    if (b.has("Password")) u.addProperty("md5", md5(s(b, "Password")));
                    if (!s(b, "imagenUsuario").isEmpty()) u.addProperty("Foto", s(b, "imagenUsuario"));
                    legadoJson(ex, true, d, "Perfil actualizado");
                }
                case "inspeccion" -> {
                    agendaCerrada.add(s(b, "idAgenda"));
                    legadoJson(ex, true, d, "Inspección registrada");
                }
                // Answers OK only when the body's placa matches a seed vehicle, ignoring case.
                case "pre-inspeccion" -> legadoJson(ex, vehiculo(s(b, "placa")) != null, d, vehiculo(s(b, "placa")) != null ? "Pre operacional registrado" : "La placa no está registrada");
                case "inspeccioncancelada" -> {
                    agendaCerrada.add(s(b, "idAgenda"));
                    d.addProperty("inspeccioncancelada", s(b, "estado"));
                    d.addProperty("idAgenda", s(b, "idAgenda"));
                    legadoJson(ex, true, d, "Inspección cancelada");
                }
                case "distanciaAgenda" -> legadoJson(ex, true, d, "Distancia registrada");
                default -> legadoJson(ex, false, d, "Acción no reconocida: " + accion);
            }
        }
    }

    void subir(HttpExchange ex, byte[] in, String ct, String clave, JsonObject u) throws IOException {
        // The boundary is read from the Content-Type parameter, with or without quotes, and
        // prefixed with -- to split the body. ISO-8859-1 maps each byte to one char and back, so
        // the file bytes survive the String round trip.
        String bnd = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), nombre = "", texto = "";
        byte[] datos = null;
        for (String parte : new String(in, ISO_8859_1).split(Pattern.quote(bnd))) {
            // A part's headers end at the first blank line, and the CRLF before the next boundary
            // is dropped from its content.
            int i = parte.indexOf("\r\n\r\n");
            if (i < 0) continue;
            String cuerpo = parte.substring(i + 4);
            if (cuerpo.endsWith("\r\n")) cuerpo = cuerpo.substring(0, cuerpo.length() - 2);
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(parte.substring(0, i));
            // The last part with a filename gives the name and bytes; the last part without one
            // gives the text used as the name when the filename is empty.
            if (m.find()) { nombre = m.group(1); datos = cuerpo.getBytes(ISO_8859_1); } else texto = cuerpo;
        }
        if (datos == null) { v2(ex, 400, "No se recibió ningún archivo", null); return; }
        nombre = new File(nombre.isEmpty() ? texto : nombre).getName();
        // A repeated name overwrites the file and keeps its first position in subidas.
        Files.write(new File(dir, nombre).toPath(), datos);
        subidas.add(nombre);
        JsonObject o = new JsonObject();
        o.addProperty("nombre", nombre);
        o.addProperty("bytes", datos.length);
        // The stored record holds only the name and size, not the bytes.
        guardar(clave, o, u);
        v2(ex, 200, "Foto Agregada Correctamente", o);
    }

    JsonObject actividadJson(JsonObject a, String prog) {
        JsonObject se = fila("Sede", "idSede", s(a, "idSede")), o = new JsonObject();
        for (String k : new String[]{"idSolicitud", "NombreActividad", "idEstado", "ObservacionSolicitud", "idFormularioDinamico"}) o.add(k, a.get(k));
        // The registration date is the day before the scheduled day, always at 08:00:00.
        o.addProperty("Fecha_Registro", LocalDate.now().plusDays(a.get("dia").getAsInt() - 1) + " 08:00:00");
        o.addProperty("FechaProgramacion", prog);
        o.addProperty("Sede", s(se, "Nombre_Sede"));
        o.addProperty("Direccion", s(se, "Direccion_Sede"));
        o.addProperty("Latitud", s(se, "Latitud"));
        o.addProperty("Longitud", s(se, "Longitud"));
        return o;
    }

    /**
     * Returns the shared activity object itself, so callers change its state in place; null when
     * no idSolicitud matches.
     */
    JsonObject actividad(String id) { return actividades.stream().filter(a -> s(a, "idSolicitud").equals(id)).findFirst().orElse(null); }

    /**
     * Rows are fresh copies on each call; a null placa matches nothing.
     */
    JsonObject vehiculo(String placa) { return filas(seed.getAsJsonArray("vehiculos")).stream().filter(v -> s(v, "Placa").equalsIgnoreCase(placa)).findFirst().orElse(null); }

    /**
     * Rows are fresh copies; an entry belongs to the asked day when today plus its dia offset
     * equals it.
     */
    List<JsonObject> agenda(JsonObject u, LocalDate dia) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : filas(seed.getAsJsonArray("agenda")))
            if (s(a, "idUser").equals(s(u, "idUser")) && LocalDate.now().plusDays(a.get("dia").getAsInt()).equals(dia)) r.add(a);
        return r;
    }

    /** Inspections of the user of type tipo (1 agenda, 2 free, 3 reaction) on dia; reaccion 0 = free reaction (idReaccion 0), 1 = assigned, -1 = any. */
    int cuenta(JsonObject u, String tipo, LocalDate dia, int reaccion) {
        // Matches on the stored _idUser, the session user at posting time; matches("0?") treats an
        // empty or missing idReaccion and 0 as a free reaction.
        return (int) recibidos.getOrDefault("inspeccion", List.of()).stream().filter(i -> s(i, "_idUser").equals(s(u, "idUser")) && s(i, "idtipo").equals(tipo)
                && dia.equals(fechaDe(i)) && (reaccion < 0 || s(i, "idReaccion").matches("0?") == (reaccion == 0))).count();
    }

    JsonArray parametros(String proyecto) {
        JsonArray r = new JsonArray();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("parametros").entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("Parametro", e.getKey());
            // Each {proyecto} in a parameter value is replaced by the project path.
            o.addProperty("Observacion", e.getValue().getAsString().replace("{proyecto}", proyecto));
            r.add(o);
        }
        return r;
    }

    JsonObject fila(String tabla, String campo, String valor) {
        // A missing row gives a new empty object rather than null, so chained lookups yield empty
        // strings.
        return filas(seed.getAsJsonObject("tablas").getAsJsonArray(tabla)).stream().filter(f -> s(f, campo).equals(valor)).findFirst().orElse(new JsonObject());
    }

    /** Seed tables are [[field names], [values], ...]. */
    static List<JsonObject> filas(JsonArray t) {
        List<JsonObject> r = new ArrayList<>();
        // The first row names the fields and each later row is paired by position and deep-copied,
        // e.g. [[a,b],[1,2]] gives one object with a 1 and b 2.
        JsonArray h = t.get(0).getAsJsonArray();
        for (int i = 1; i < t.size(); i++) {
            JsonObject o = new JsonObject();
            for (int j = 0; j < h.size(); j++) o.add(h.get(j).getAsString(), t.get(i).getAsJsonArray().get(j).deepCopy());
            r.add(o);
        }
        return r;
    }

    /**
     * Finds the session whose imei matches, then the user with that idUser; null means the device
     * holds no session.
     */
    JsonObject usuarioDe(String imei) {
        for (Map.Entry<String, String> e : sesiones.entrySet())
            if (imei.equals(e.getValue())) return usuarios.values().stream().filter(u -> s(u, "idUser").equals(e.getKey())).findFirst().orElse(null);
        return null;
    }

    void abrirSesion(String id, String imei) {
        // Removing the imei first keeps one session per device: a login on the same device ends
        // the session of whoever held it.
        sesiones.values().remove(imei);
        sesiones.put(id, imei);
    }

    void guardar(String clave, JsonObject b, JsonObject u) {
        // Stores a copy stamped with the session user's idUser (empty without a session) and the
        // receipt time, so later changes to b are not seen.
        JsonObject c = b.deepCopy();
        c.addProperty("_idUser", s(u, "idUser"));
        c.addProperty("_recibido", LocalDateTime.now().format(F));
        recibidos.computeIfAbsent(clave, k -> new ArrayList<>()).add(c);
    }

    /**
     * Prefers the body's own fecharegistro and falls back to the receipt stamp.
     */
    static LocalDate fechaDe(JsonObject i) { LocalDate f = fecha(s(i, "fecharegistro")); return f != null ? f : fecha(s(i, "_recibido")); }

    /** yyyy-MM-dd, yyyy/MM/dd, yyyy-MM-d or dd/MM/yyyy, with or without a time. */
    static LocalDate fecha(String t) {
        try {
            // Only the text before the first space is read; a first number above 31 is the year,
            // otherwise the order is day, month, year, e.g. 05/03/2024 and 2024-3-5 both give 5
            // March 2024. Anything unreadable, null included, gives null.
            String[] p = t.trim().split(" ")[0].split("[-/]");
            int a = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]), c = Integer.parseInt(p[2]);
            return a > 31 ? LocalDate.of(a, m, c) : LocalDate.of(c, m, a);
        } catch (Exception e) { return null; }
    }

    /**
     * Missing keys, JSON null and a null object all read as an empty string, so lookups chain
     * without null checks.
     */
    static String s(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    /** A device without ANDROID_ID is "" throughout. */
    static String primero(String... v) { for (String x : v) if (x != null && !x.isEmpty()) return x; return ""; }

    /**
     * Lowercase hex padded to 32 digits, since BigInteger drops leading zeros.
     */
    static String md5(String t) throws Exception { return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(t.getBytes(UTF_8)))); }

    /** nStatusCode 210 and app-level errors (sStatus "error", nStatusCode 400) travel as HTTP 200. */
    void v2(HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
        // Codes below 300 mean success; aData is an empty array when no data is given, and codes
        // such as 401, 404 and 500 are also the HTTP status.
        JsonObject r = new JsonObject();
        r.addProperty("nStatusCode", code);
        r.addProperty("sMessage", msg);
        r.addProperty("sStatus", code < 300 ? "success" : "error");
        r.add("aData", data == null ? new JsonArray() : data);
        enviar(ex, code == 210 || code == 400 ? 200 : code, r);
    }

    /**
     * Legacy replies are always HTTP 200, with success or failure only in statusMessage, and the
     * message is added into the data object itself.
     */
    void legadoJson(HttpExchange ex, boolean ok, JsonObject d, String mensaje) throws IOException {
        d.addProperty("mensaje", mensaje);
        JsonObject r = new JsonObject();
        r.addProperty("statusMessage", ok ? "OK" : "BAD");
        r.add("data", d);
        enviar(ex, 200, r);
    }

    void enviar(HttpExchange ex, int code, JsonElement r) throws IOException { enviar(ex, code, "application/json; charset=utf-8", r.toString().getBytes(UTF_8)); }

    /**
     * A missing file gives a plain-text 404; otherwise the type is guessed from the name, falling
     * back to octet-stream.
     */
    void archivo(HttpExchange ex, File f) throws IOException {
        if (!f.isFile()) { enviar(ex, 404, "text/plain", "No existe".getBytes(UTF_8)); return; }
        String t = URLConnection.guessContentTypeFromName(f.getName());
        enviar(ex, 200, t == null ? "application/octet-stream" : t, Files.readAllBytes(f.toPath()));
    }

    static void enviar(HttpExchange ex, int code, String tipo, byte[] b) throws IOException {
        // The length is sent before the body, so the response is not chunked, and closing the
        // exchange ends it.
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
