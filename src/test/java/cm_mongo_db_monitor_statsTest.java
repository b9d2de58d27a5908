/*
 * Runs cm_mongo_db_monitor_stats twice through MonitorRun against a loopback socket server that
 * speaks the legacy query and reply wire messages. The accept thread hands each connection to
 * serve. serve loops: it reads one request, decodes its command document and writes a reply with a
 * canned answer for isMaster, buildInfo or dbStats. dbStats reports the length of the database
 * name as the collection count, so db1 gives 3 and db22 gives 4. This lets the test match each
 * data line to the id that the header run gave its database.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.bson.BsonArray;
import org.bson.BsonBinaryReader;
import org.bson.BsonBinaryWriter;
import org.bson.BsonBoolean;
import org.bson.BsonDocument;
import org.bson.BsonDouble;
import org.bson.BsonInt32;
import org.bson.BsonString;
import org.bson.codecs.BsonDocumentCodec;
import org.bson.codecs.DecoderContext;
import org.bson.codecs.EncoderContext;
import org.bson.io.BasicOutputBuffer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * cm_mongo_db_monitor_stats through its main (it ends through System.exit, so in a child JVM)
 * against a loopback server that answers the legacy command messages a 3.4 server takes: the
 * handshake and dbStats, whose collection count is the length of the database name.
 */
class cm_mongo_db_monitor_statsTest {

	/**
	 * Serves one connection until a read or decode fails, which includes the peer closing; the
	 * exception only ends the loop, and try-with-resources closes the socket.
	 */
	static void serve(Socket s) {
		try (Socket so = s) {
			DataInputStream in = new DataInputStream(so.getInputStream());
			while (true) {
				// The first int is the little-endian total length including itself, so 4 is
				// subtracted; a 58-byte message leaves 54 bytes to read.
				byte[] msg = new byte[Integer.reverseBytes(in.readInt()) - 4];
				in.readFully(msg);
				ByteBuffer b = ByteBuffer.wrap(msg).order(ByteOrder.LITTLE_ENDIAN);
				// The request id follows the length; the reply echoes it in responseTo so the
				// client can pair reply and request.
				int requestId = b.getInt();
				// Skips responseTo, opCode and flags (offsets 4 to 15 after the length) to reach
				// the null-terminated full collection name.
				b.position(16);
				StringBuilder ns = new StringBuilder();
				for (byte c; (c = b.get()) != 0;)
					ns.append((char) c);
				// Skips numberToSkip and numberToReturn to reach the command document.
				b.position(b.position() + 8);
				// slice starts at the current position; the order is set again because a new slice
				// is big-endian.
				BsonDocument cmd = new BsonDocumentCodec().decode(new BsonBinaryReader(b.slice().order(ByteOrder.LITTLE_ENDIAN)), DecoderContext.builder().build());
				// The namespace has the form db.$cmd, so the database is the text before the first
				// dot; a name without a dot throws and ends the connection.
				String db = ns.substring(0, ns.indexOf("."));
				BsonDocument reply = new BsonDocument("ok", new BsonDouble(1));
				// Handshake commands are matched ignoring case, so either spelling is answered;
				// any unknown command still gets ok: 1.
				if (cmd.getFirstKey().equalsIgnoreCase("isMaster"))
					reply.append("ismaster", BsonBoolean.TRUE).append("maxWireVersion", new BsonInt32(5)).append("minWireVersion", new BsonInt32(0));
				else if (cmd.getFirstKey().equalsIgnoreCase("buildInfo"))
					reply.append("version", new BsonString("3.4.0")).append("versionArray", new BsonArray(List.of(new BsonInt32(3), new BsonInt32(4), new BsonInt32(0), new BsonInt32(0))));
				else if (cmd.getFirstKey().equals("dbStats"))
					reply.append("db", new BsonString(db)).append("collections", new BsonInt32(db.length()));
				BasicOutputBuffer doc = new BasicOutputBuffer();
				new BsonDocumentCodec().encode(new BsonBinaryWriter(doc), reply, EncoderContext.builder().build());
				// 36 header bytes: length, requestID, responseTo, opCode, responseFlags, an 8-byte
				// cursorID, startingFrom and numberReturned, then the document.
				ByteBuffer out = ByteBuffer.allocate(36 + doc.getSize()).order(ByteOrder.LITTLE_ENDIAN);
				// opCode 1 marks a reply, responseTo carries the request's id and numberReturned
				// is 1.
				out.putInt(36 + doc.getSize()).putInt(0).putInt(requestId).putInt(1).putInt(0).putLong(0).putInt(0).putInt(1).put(doc.toByteArray());
				so.getOutputStream().write(out.array());
			}
		} catch (Exception e) {
		}
	}

	@Test
	@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void headerIdsOfSeveralDatabasesAreTheIdsSentWithData() throws Exception {
		try (ServerSocket mongo = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			// Accepts until try-with-resources closes the ServerSocket, whose exception ends the
			// loop; each client gets its own serving thread.
			Thread accept = new Thread(() -> {
				try {
					while (true) {
						Socket s = mongo.accept();
						new Thread(() -> serve(s)).start();
					}
				} catch (Exception e) {
				}
			});
			// Daemon, so a thread still blocked in accept cannot keep the JVM alive.
			accept.setDaemon(true);
			accept.start();
			String port = String.valueOf(mongo.getLocalPort());
			// The header run gives each database an id in the order listed after -d.
			List<String> header = MonitorRun.lines("cm_mongo_db_monitor_stats", 1, "-h", "127.0.0.1", "-p", port, "-s", "database", "-M", "1", "-d", "db1,db22", "-L", "header");
			List<String> data = MonitorRun.lines("cm_mongo_db_monitor_stats", 2, "-h", "127.0.0.1", "-p", port, "-s", "database", "-M", "1", "-d", "db1,db22", "-i", "1");
			assertEquals(List.of("0:db1 1:db22 "), header);
			// The second field is the collection count: 3 for db1 and 4 for db22.
			assertEquals(List.of("0:db1|0 3 0 0 0 0 0 0", "1:db22|0 4 0 0 0 0 0 0"), data);
		}
	}
}
