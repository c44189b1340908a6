// Stand-in for the S3 object storage that the program's S3Client uploads to (part of the
// stand-in for the other services): path-style PUT /s3/{bucket}/{key}, each object a file.
package stubs.services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

final class S3Store {
    private final Path root;

    S3Store(Path root) {
        this.root = root.toAbsolutePath().normalize();
    }

    /**
     * Unlike Amazon S3, which checks the request's SigV4 signature and rejects a bad one, this
     * stub ignores the Authorization header.
     */
    void put(ServicesStub.Call c) throws IOException {
        byte[] body = c.body();
        String encoding = String.valueOf(c.header("Content-Encoding"));
        String sha = String.valueOf(c.header("x-amz-content-sha256"));
        if (encoding.contains("aws-chunked") || c.header("x-amz-decoded-content-length") != null || sha.startsWith("STREAMING-")) {
            body = decodeChunks(body);
        }
        Path file = file(c);
        if (file == null) {
            c.send(400, Map.of("message", List.of("bad key")));
            return;
        }
        Files.createDirectories(file.getParent());
        Files.write(file, body);
        c.exchange.getResponseHeaders().set("ETag", etag(body));
        c.sendBytes(200, "application/xml", new byte[0]);
    }

    private Path file(ServicesStub.Call c) {
        Path file = root.resolve(c.group(1)).resolve(c.group(2)).normalize();
        return file.startsWith(root.resolve(c.group(1))) ? file : null;
    }

    /** aws-chunked: "hex-size[;ext]\r\n data \r\n" ... "0[;ext]\r\n" then optional trailers. */
    static byte[] decodeChunks(byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new java.io.ByteArrayInputStream(body);
        while (true) {
            String line = readLine(in);
            if (line == null || line.isBlank()) {
                break;
            }
            // The chunk extension after the semicolon is dropped unchecked, whereas S3 verifies
            // chunk signatures on a signed stream.
            int size = Integer.parseInt(line.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(in.readNBytes(size));
            readLine(in);
        }
        return out.toByteArray();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return b == -1 && line.isEmpty() ? null : line.toString();
    }

    private static String etag(byte[] bytes) {
        try {
            return "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes)) + "\"";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
