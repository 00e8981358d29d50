/*
 * Stand-in for WeChat Pay's merchant server: answers the unified
 * order that SocialManager.requestPrepayId posts, on 127.0.0.1. It refuses every order, so a pay
 * ends unpaid, until a test's own call to acceptOrders lets an order get a prepay id (the same id
 * again for the same order number). Nothing is paid here: only WeChat's answer to
 * WXPayEntryActivity says so.
 */
package com.tencent.wxpay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnifiedOrderServer implements HttpHandler {

    private static final Pattern FIELD = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    /** out_trade_no -> prepay id */
    private final Map<String, String> prepayIds = new HashMap<String, String>();

    private boolean accepting;

    /** Set by a test only: whether orders get a prepay id. */
    public synchronized void acceptOrders(boolean accept) {
        accepting = accept;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pay/unifiedorder", this);
        server.start();
        return server.getAddress().getPort();
    }

    /** The prepay id given to the order, or null. */
    public synchronized String prepayIdOf(String outTradeNo) {
        return prepayIds.get(outTradeNo);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            body.write(buffer, 0, n);
        }
        Map<String, String> order = new HashMap<String, String>();
        Matcher m = FIELD.matcher(new String(body.toByteArray(), StandardCharsets.UTF_8));
        while (m.find()) {
            order.put(m.group(1), m.group(2));
        }
        String tradeNo = order.get("out_trade_no");
        String answer;
        if (!accepting) {
            answer = "<xml><return_code>FAIL</return_code><return_msg>参数错误</return_msg></xml>";
        } else {
            if (!prepayIds.containsKey(tradeNo)) {
                prepayIds.put(tradeNo, "wx" + UUID.randomUUID().toString().replace("-", ""));
            }
            answer = "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><prepay_id>"
                    + prepayIds.get(tradeNo) + "</prepay_id></xml>";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
