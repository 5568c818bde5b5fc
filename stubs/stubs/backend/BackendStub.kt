// Stand-in for the app's backend server: a JDK HttpServer on 127.0.0.1 that parses requests and routes them to Store.
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.time.Clock
import java.time.Duration
import java.time.LocalDateTime
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.Deflater

class Upload(val fileName: String, val contentType: String, val bytes: ByteArray)

/** One request: query, form and multipart text fields merged into [params]; file parts in [files]. */
class Req(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val files: Map<String, List<Upload>>,
    val token: String?
) {
    fun str(key: String): String = params[key]?.trim() ?: ""
    fun opt(key: String): String? = params[key]?.trim()?.takeIf { it.isNotEmpty() && it != "null" }
    fun int(key: String): Int? = params[key]?.trim()?.toDoubleOrNull()?.toInt()
    fun num(key: String): Double? = params[key]?.trim()?.toDoubleOrNull()
}

/** The answer's envelope: {"status": ..., "message": ..., "data": ...}. */
class Reply(val status: Boolean, val message: String, val data: JsonElement? = null, val code: Int = 200)

object BackendStub {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private var baseUrl = ""
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    internal var store = Store()
    @Volatile internal var paymentsPaid = false
    /** The stand-in's clock (opening hours, time slots, offers, timestamps): the system's unless a test sets it. */
    @Volatile var clock: Clock = Clock.systemDefaultZone()

    /** Starts the server (port 0 = any free port) and returns its base URL, e.g. http://127.0.0.1:PORT/. */
    @Synchronized
    fun start(port: Int = 0): String {
        if (server != null) return baseUrl
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { ex -> handle(ex) }
        val ex = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
        s.executor = ex
        s.start()
        server = s
        executor = ex
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** Forgets every change: the data is loaded afresh from the seed, payments answer unpaid and the clock is the system's again. */
    @Synchronized
    fun reset() {
        store = Store()
        paymentsPaid = false
        clock = Clock.systemDefaultZone()
    }

    /** Test hook: the clock reads [start] now and runs on from there. */
    fun setTime(start: LocalDateTime) {
        clock = Clock.offset(Clock.systemDefaultZone(), Duration.between(LocalDateTime.now(), start))
    }

    /** Test hook: payment intents answer paid (true) or declined (false, the default). */
    fun setPaymentsPaid(paid: Boolean) {
        paymentsPaid = paid
    }

    /** Test hook: the last code sent to a user (by id or email), for OTP and password-reset checks. */
    fun lastOtp(userIdOrEmail: String): String? = store.let { synchronized(it) { it.lastOtp(userIdOrEmail) } }

    /** Test hook: a copy of the server's current data of one kind (users, orders, addresses, carts, ...). */
    fun data(kind: String): JsonElement = store.let { synchronized(it) { it.db.get(kind)?.deepCopy() ?: JsonObject() } }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.trim('/')
            if (ex.requestMethod == "GET" && path.startsWith("images/")) {
                val name = URLDecoder.decode(path.removePrefix("images/"), "UTF-8")
                val st = store
                val upload = synchronized(st) { st.uploads[name] }
                send(ex, 200, upload?.contentType ?: "image/png", upload?.bytes ?: placeholderPng(name))
                return
            }
            val req = parse(ex, path)
            val st = store
            val reply = try {
                synchronized(st) { st.route(req) }
            } catch (e: Exception) {
                e.printStackTrace()
                Reply(false, "Server error: ${e.message}", code = 500)
            }
            val body = JsonObject().apply {
                addProperty("status", reply.status)
                addProperty("message", reply.message)
                add("data", reply.data)
            }
            val text = gson.toJson(body).replace("@img/", baseUrl + "images/")
            send(ex, reply.code, "application/json; charset=utf-8", text.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain", (e.message ?: "error").toByteArray())
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
    }

    private fun parse(ex: HttpExchange, path: String): Req {
        val params = LinkedHashMap<String, String>()
        val files = LinkedHashMap<String, MutableList<Upload>>()
        ex.requestURI.rawQuery?.let { parseForm(it, params) }
        val body = ex.requestBody.use { it.readBytes() }
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        when {
            type.startsWith("application/x-www-form-urlencoded") -> parseForm(String(body, Charsets.UTF_8), params)
            type.startsWith("multipart/form-data") -> parseMultipart(body, type, params, files)
            type.startsWith("application/json") && body.isNotEmpty() -> {
                val json = JsonParser.parseString(String(body, Charsets.UTF_8))
                if (json.isJsonObject) json.asJsonObject.entrySet().forEach { (k, v) ->
                    params[k] = if (v.isJsonPrimitive) v.asString else v.toString()
                }
            }
        }
        val auth = ex.requestHeaders.getFirst("Authorization")?.trim()
        val token = auth?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
        return Req(ex.requestMethod.uppercase(), path, params, files, token)
    }

    private fun parseForm(text: String, into: MutableMap<String, String>) {
        text.split('&').filter { it.isNotEmpty() }.forEach { pair ->
            val i = pair.indexOf('=')
            val k = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
            val v = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
            into[k] = v
        }
    }

    private fun parseMultipart(
        body: ByteArray, type: String,
        params: MutableMap<String, String>, files: MutableMap<String, MutableList<Upload>>
    ) {
        val boundary = type.substringAfter("boundary=", "").substringBefore(';').trim('"', ' ')
        if (boundary.isEmpty()) return
        val delim = "--$boundary".toByteArray()
        var pos = indexOf(body, delim, 0)
        while (pos >= 0) {
            var start = pos + delim.size
            if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            if (start + 1 < body.size && body[start] == '\r'.code.toByte()) start += 2
            val next = indexOf(body, delim, start)
            if (next < 0) break
            var end = next
            if (end >= 2 && body[end - 2] == '\r'.code.toByte() && body[end - 1] == '\n'.code.toByte()) end -= 2
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
            if (headerEnd in start until end) {
                val headers = String(body, start, headerEnd - start, Charsets.UTF_8).split("\r\n")
                val content = body.copyOfRange(headerEnd + 4, end)
                val disposition = headers.firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
                val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: ""
                val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
                val partType = headers.firstOrNull { it.startsWith("Content-Type", true) }
                    ?.substringAfter(':')?.trim() ?: "application/octet-stream"
                if (fileName == null) params[name] = String(content, Charsets.UTF_8)
                else if (content.isNotEmpty()) files.getOrPut(name) { ArrayList() }.add(Upload(fileName, partType, content))
            }
            pos = next
        }
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }

    /** A plain 64x64 PNG of one colour picked from the name. */
    fun placeholderPng(name: String): ByteArray {
        val size = 64
        val h = name.hashCode()
        val rgb = byteArrayOf((80 + (h and 0x7f)).toByte(), (80 + (h shr 8 and 0x7f)).toByte(), (80 + (h shr 16 and 0x7f)).toByte())
        val raw = ByteArrayOutputStream()
        repeat(size) {
            raw.write(0)
            repeat(size) { raw.write(rgb) }
        }
        val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
        val zipped = ByteArrayOutputStream()
        val buf = ByteArray(4096)
        while (!deflater.finished()) zipped.write(buf, 0, deflater.deflate(buf))
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(kind: String, data: ByteArray) {
            out.write(ByteBuffer.allocate(4).putInt(data.size).array())
            val typed = kind.toByteArray() + data
            out.write(typed)
            out.write(ByteBuffer.allocate(4).putInt(CRC32().apply { update(typed) }.value.toInt()).array())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", zipped.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
