/*
 * Produces the MD5 digest of a string as uppercase hexadecimal text: hexMD5 hashes the bytes, and
 * bytesToHex turns each digest byte into two characters.
 */
package com.zenvetro.icountries

import java.security.MessageDigest

object MD5Utils {

    /**
     * Convert hex to int.
     */
    private fun hexToInt(hex: String): Int {
        if (hex.isEmpty() || hex.length > 4) {
            throw IllegalArgumentException("hex.length == 0|| hex.length > 4")
        }

        return Integer.parseInt(hex, 16)
    }
    private val hexArray = "0123456789ABCDEF".toCharArray()
    private fun bytesToHex(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // Masking with 0xFF keeps the index in 0..255. For example, byte -1 becomes 255 and is
            // written as "FF", not a negative index.
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    /**
     * Get MD5 encode HEX string.
     */
    fun hexMD5(source: String): String {
        val md5 = MessageDigest.getInstance("MD5")
        // toByteArray() encodes the string as UTF-8. The 16-byte digest always becomes 32 hex
        // characters.
        md5.update(source.toByteArray())
        val digest = md5.digest()
        return bytesToHex(digest)
    }

}
