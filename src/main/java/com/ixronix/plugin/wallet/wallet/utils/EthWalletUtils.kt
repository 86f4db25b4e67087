package com.ixronix.plugin.wallet.wallet.utils

import com.ixronix.android.utils.AppProxy
import com.ixronix.echo.gdmodel.EthWallet
import com.ixronix.plugin.extension.logd
import org.web3j.crypto.Credentials
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Hash
import org.web3j.crypto.MnemonicUtils
import org.web3j.crypto.WalletUtils
import java.io.File
import java.security.SecureRandom

/**
 * Key files of the user's Ethereum wallet. Each wallet is an encrypted key file (light scrypt)
 * under the app's files folder; the EthWallet keeps the file's path as its id and the wallet's
 * address. Every call returns null when the key cannot be made or opened (wrong password, bad
 * key, no file).
 */
object EthWalletUtils {

    private const val WALLET_DIR = "wallet"

    private fun walletDir(name: String): File {
        val dir = File(AppProxy.getApp().filesDir, name)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * A new wallet from a fresh BIP39 mnemonic, its key file kept in the folder name and locked
     * with pwd.
     */
    fun generateMnemonic(name: String, pwd: String): EthWallet? {
        return try {
            val dir = walletDir(name)
            // as WalletUtils.generateBip39Wallet, whose MnemonicUtils reads its word list as a
            // file path and finds no words while the list sits inside the library's jar
            val mnemonic = mnemonic(ByteArray(16).also { SecureRandom().nextBytes(it) })
            val keyPair = ECKeyPair.create(Hash.sha256(MnemonicUtils.generateSeed(mnemonic, pwd)))
            val file = File(dir, WalletUtils.generateWalletFile(pwd, keyPair, dir, false))
            val credentials = WalletUtils.loadCredentials(pwd, file)
            EthWallet(file.absolutePath, credentials.address)
        } catch (e: Exception) {
            logd("generateMnemonic failed: $e")
            null
        }
    }

    /** The BIP39 words of the entropy and its checksum, from the library's English word list. */
    private fun mnemonic(entropy: ByteArray): String {
        val words = MnemonicUtils::class.java.classLoader.getResourceAsStream("en-mnemonic-word-list.txt")
                .bufferedReader().readLines()
        val checksum = Hash.sha256(entropy)[0].toInt() and 0xff
        val bits = entropy.size * 8
        val total = bits + bits / 32
        fun bit(i: Int) = if (i < bits) (entropy[i / 8].toInt() shr (7 - i % 8)) and 1
                          else (checksum shr (7 - (i - bits))) and 1
        return (0 until total / 11).joinToString(" ") { w ->
            words[(0 until 11).fold(0) { acc, j -> (acc shl 1) or bit(w * 11 + j) }]
        }
    }

    /**
     * The wallet of an existing private key (hex), its key file locked with pwd.
     */
    fun loadWalletByPrivateKey(privateKey: String, pwd: String): EthWallet? {
        if (!WalletUtils.isValidPrivateKey(privateKey)) {
            return null
        }
        return try {
            val credentials = Credentials.create(privateKey)
            val dir = walletDir(WALLET_DIR)
            val fileName = WalletUtils.generateWalletFile(pwd, credentials.ecKeyPair, dir, false)
            EthWallet(File(dir, fileName).absolutePath, credentials.address)
        } catch (e: Exception) {
            logd("loadWalletByPrivateKey failed: $e")
            null
        }
    }

    /**
     * The wallet's credentials, opened with pwd.
     */
    fun loadCredentials(wallet: EthWallet, pwd: String): Credentials? {
        val id = wallet.id ?: return null
        return try {
            WalletUtils.loadCredentials(pwd, File(id))
        } catch (e: Exception) {
            logd("loadCredentials failed: $e")
            null
        }
    }

    /**
     * The wallet's private key (hex, 64 digits), opened with pwd.
     */
    fun derivePrivateKey(wallet: EthWallet, pwd: String): String? {
        val credentials = loadCredentials(wallet, pwd) ?: return null
        return String.format("%064x", credentials.ecKeyPair.privateKey)
    }

    /**
     * Deletes the wallet's key file.
     */
    fun deleteKeyFile(wallet: EthWallet) {
        wallet.id?.let { File(it).delete() }
    }
}
