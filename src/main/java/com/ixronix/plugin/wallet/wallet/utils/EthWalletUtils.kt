package com.ixronix.plugin.wallet.wallet.utils

import com.ixronix.android.utils.AppProxy
import com.ixronix.echo.gdmodel.EthWallet
import com.ixronix.plugin.extension.logd
import org.web3j.crypto.Credentials
import org.web3j.crypto.WalletUtils
import java.io.File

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
            val bip39Wallet = WalletUtils.generateBip39Wallet(pwd, dir)
            val file = File(dir, bip39Wallet.filename)
            val credentials = WalletUtils.loadCredentials(pwd, file)
            EthWallet(file.absolutePath, credentials.address)
        } catch (e: Exception) {
            logd("generateMnemonic failed: $e")
            null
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
