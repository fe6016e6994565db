/*
 * Encodes text or bytes as standard Base64, using the A–Z, a–z, 0–9, '+', '/' alphabet and '='
 * padding. The string overload turns text into UTF-8 bytes and passes them to the byte overload.
 * That overload packs each group of three bytes into a 24-bit block and emits four six-bit
 * characters per block.
 */
package nc.bs.hr.gy_zsgl.plugin;

public class Base64Util {
	 private static final String BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	    public static String encode(String data) {
	        try {
	            byte[] bytes = data.getBytes("UTF-8");
	            return encode(bytes);
	        } catch (Exception e) {
	            throw new RuntimeException("Base64 encoding failed", e);
	        }
	    }

	    public static String encode(byte[] data) {
	        StringBuilder result = new StringBuilder();
	        int paddingCount = (3 - data.length % 3) % 3;

	        for (int i = 0; i < data.length; i += 3) {
	            // Bytes past the end of the input count as zero, so a short last group still forms
	            // a full 24-bit block.
	            int block = ((data[i] & 0xff) << 16) |
	                       ((i + 1 < data.length ? (data[i + 1] & 0xff) : 0) << 8) |
	                       (i + 2 < data.length ? (data[i + 2] & 0xff) : 0);

	            // Only (length*8+5)/6 characters carry data, and the rest of the last block is
	            // '='. For 4 bytes that is 6, so the second block (i=3, start 4) writes two
	            // characters and then two '='.
	            for (int j = 0; j < 4; j++) {
	                // characters beyond the encoded data length become padding
	                if (i * 8 / 6 + j < (data.length * 8 + 5) / 6) {
	                    int index = (block >> (6 * (3 - j))) & 0x3f;
	                    result.append(BASE64_CHARS.charAt(index));
	                } else {
	                    result.append('=');
	                }
	            }
	        }
	        return result.toString();
	    }
}
