/*
 * Reads and writes go through onNode(), which fetches the game config, runs the work on an IO
 * thread and delivers the result on the main thread. Read-only contract queries go through call(),
 * which encodes the function, performs an eth_call from the wallet address and decodes Uint256
 * outputs. Transactions go through send(), which loads the credentials with the given password,
 * signs, sends and returns only the hash. The node client is cached per config host. The accepted
 * password is cached in mPwd by checkPwd() and cleared by save() and delete(). Errors such as no
 * wallet, a wrong password or a node error are thrown as IOException inside the work, so they
 * reach subscribers as onError.
 */
package com.ixronix.plugin.wallet.wallet

import com.ixronix.echo.gdmodel.EthWallet
import com.ixronix.moduleapi.wallet.IWalletManager
import com.ixronix.moduleapi.wallet.PlayerInfo
import com.ixronix.moduleapi.wallet.RoundInfo
import com.ixronix.moduleapi.wallet.web3j.EchoTransactionReceipt
import com.ixronix.plugin.db.sEthDbHelper
import com.ixronix.plugin.extension.logd
import com.ixronix.plugin.mitc.model.api.LuckyMusicConfig
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.wallet.wallet.utils.EthWalletUtils
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.FunctionReturnDecoder
import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.crypto.Credentials
import org.web3j.protocol.Web3j
import org.web3j.protocol.Web3jFactory
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.core.methods.request.Transaction
import org.web3j.protocol.core.methods.response.EthTransaction
import org.web3j.protocol.http.HttpService
import org.web3j.utils.Numeric
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.IOException
import java.math.BigInteger

/**
 * The wallet manager of the mitc plugin (registered by MitcProxy). The wallet is kept in the
 * host's database (sEthDbHelper) with its key file (EthWalletUtils). Balances, the Lucky Music game
 * (its contract at lucky_music_contract_address) and the MITC token (an ERC-20 contract at
 * mitc_contract_address) are read from and sent to the Ethereum node the game config names (host).
 */
class EthWalletManager : IWalletManager {

    /**
     * Holds the last password that opened the key file. It starts empty and is cleared whenever
     * the wallet changes.
     */
    private var mPwd = ""
    /**
     * mWeb3j and mNodeUrl hold the cached client and the host it was built for, and are compared
     * in web3j().
     */
    private var mWeb3j: Web3j? = null
    private var mNodeUrl: String? = null

    // region wallet

    override fun getEthWallet(): EthWallet? {
        // The first stored wallet, or null when none is stored.
        return sEthDbHelper.list.firstOrNull()
    }

    override fun save(wallet: EthWallet) {
        // one wallet per user: the new one replaces the old
        val old = sEthDbHelper.list
        if (old.isNotEmpty()) {
            // Old rows are removed before the new wallet is saved, so getEthWallet() returns the
            // new one.
            sEthDbHelper.deleteList(old)
        }
        sEthDbHelper.saveOrUpdate(wallet)
        // The new wallet starts without a cached password.
        mPwd = ""
    }

    override fun delete() {
        val wallets = sEthDbHelper.list
        // Key files are deleted first, while the rows still give their paths, and only then the
        // rows.
        wallets.forEach { EthWalletUtils.deleteKeyFile(it) }
        sEthDbHelper.deleteList(wallets)
        mPwd = ""
        EchoTransactionManager.reset()
    }

    override fun getPwd(): String = mPwd

    override fun checkPwd(pwd: String): Boolean {
        // With no wallet, every password is rejected.
        val wallet = ethWallet ?: return false
        val ok = EthWalletUtils.loadCredentials(wallet, pwd) != null
        // Only a password that decrypts the key file replaces the cached one; a failed check
        // leaves the old value.
        if (ok) {
            mPwd = pwd
        }
        return ok
    }

    /**
     * Thrown inside onNode work, this reaches subscribers as an onError rather than a crash.
     */
    private fun address(): String = ethWallet?.address ?: throw IOException("no wallet")

    private fun credentials(pwd: String): Credentials {
        val wallet = ethWallet ?: throw IOException("no wallet")
        // Both failures are IOExceptions, told apart only by their messages.
        return EthWalletUtils.loadCredentials(wallet, pwd) ?: throw IOException("wrong password")
    }

    // endregion

    // region node

    /**
     * The node client for the config's host; rebuilt when the host changes.
     */
    private fun web3j(config: LuckyMusicConfig): Web3j {
        val url = config.host
        // A null or empty host fails the request instead of building a client.
        if (url.isNullOrEmpty()) {
            throw IOException("no ethereum node in the game config")
        }
        // The client is built once and rebuilt only when the host differs. A config that moves
        // from host A to host B gets a new client, and later calls on B reuse it.
        if (mWeb3j == null || url != mNodeUrl) {
            mWeb3j = Web3jFactory.build(HttpService(url))
            mNodeUrl = url
        }
        return mWeb3j!!
    }

    private fun config(): Observable<LuckyMusicConfig> {
        return LuckyMusicConfigManager.data.map {
            // A null config becomes an error for that request.
            it ?: throw IOException("no game config")
        }
    }

    /**
     * Runs work against the node off the main thread (its calls block) and delivers the result on
     * the main thread, as the pages that show it expect.
     */
    private fun <T> onNode(work: (LuckyMusicConfig) -> T): Observable<T> {
        // observeOn(io) comes before map, so the blocking node calls in work run on the IO thread,
        // and results move back to the main thread afterwards.
        return config().observeOn(Schedulers.io()).map(work).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reads a contract's view function and returns its decoded values.
     */
    private fun call(web3j: Web3j, contract: String?, function: Function): List<Type<*>> {
        // A config without this contract's address fails before anything is sent.
        val to = contract ?: throw IOException("no contract address")
        // Queries the latest block, with the wallet as sender, so a missing wallet fails here.
        val response = web3j.ethCall(
                Transaction.createEthCallTransaction(address(), to, FunctionEncoder.encode(function)),
                DefaultBlockParameterName.LATEST).send()
        // A node-level error is raised as an IOException with the node's message.
        if (response.hasError()) {
            throw IOException(response.error.message)
        }
        @Suppress("UNCHECKED_CAST")
        return FunctionReturnDecoder.decode(response.value, function.outputParameters) as List<Type<*>>
    }

    /**
     * The cast holds only because every output type is built by uints() as Uint256.
     */
    private fun uint(value: Type<*>): BigInteger = value.value as BigInteger

    /**
     * Builds count Uint256 output types; for example, uints(8) decodes the eight values of a
     * round.
     */
    private fun uints(count: Int): List<TypeReference<*>> = (0 until count).map { object : TypeReference<Uint256>() {} }

    /**
     * Signs and sends a transaction from the wallet; returns its hash.
     */
    private fun send(config: LuckyMusicConfig, pwd: String, to: String?, data: String, value: BigInteger,
                     gasPrice: BigInteger?, gasLimit: BigInteger?): String {
        val toAddress = to ?: throw IOException("no address to send to")
        val manager = EchoTransactionManager(web3j(config), credentials(pwd))
        // A null gas price falls back to gas_price_default parsed as a BigInteger, and a null
        // limit falls back to config.gasLimit().
        val response = manager.sendTransaction(
                gasPrice ?: BigInteger(config.gas_price_default),
                gasLimit ?: config.gasLimit(),
                toAddress, data, value)
        if (response.hasError()) {
            throw IOException(response.error.message)
        }
        logd("sent transaction ${response.transactionHash}")
        // Only the hash is returned; nothing here waits for the transaction to be mined.
        return response.transactionHash
    }

    private fun sendGame(function: Function, value: BigInteger, gasPrice: BigInteger?, gasLimit: BigInteger?,
                         pwd: String): Observable<EchoTransactionReceipt> {
        return onNode {
            // Game transactions always go to the lucky_music contract, with the hash wrapped in a
            // receipt object.
            EchoTransactionReceipt(send(it, pwd, it.lucky_music_contract_address, FunctionEncoder.encode(function),
                    value, gasPrice, gasLimit))
        }
    }

    // endregion

    // region balances and game state

    override fun getBalance(): Observable<BigInteger> {
        return onNode {
            // The wallet's ETH balance at the latest block, as the node returns it in wei.
            web3j(it).ethGetBalance(address(), DefaultBlockParameterName.LATEST).send().balance
        }
    }

    override fun getMitcBalance(): Observable<BigInteger> {
        return onNode {
            // The ERC-20 balanceOf query for the wallet address, returning a single uint.
            val function = Function("balanceOf", listOf<Type<*>>(Address(address())), uints(1))
            uint(call(web3j(it), it.mitc_contract_address, function)[0])
        }
    }

    override fun getCurrentRoundInfo(): Observable<RoundInfo> {
        return onNode {
            val function = Function("getCurrentRoundInfo", emptyList<Type<*>>(), uints(8))
            val v = call(web3j(it), it.lucky_music_contract_address, function).map { t -> uint(t) }
            // The eight uints are passed to RoundInfo in the order the contract returns them.
            RoundInfo(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7])
        }
    }

    override fun getPlayerInfoByAddress(): Observable<PlayerInfo> {
        return onNode {
            val function = Function("getPlayerInfoByAddress", listOf<Type<*>>(Address(address())), uints(8))
            val v = call(web3j(it), it.lucky_music_contract_address, function).map { t -> uint(t) }
            PlayerInfo(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7])
        }
    }

    override fun getPlayerEarnings(): Observable<PlayerInfo> {
        return onNode {
            val function = Function("getPlayerEarnings", listOf<Type<*>>(Address(address())), uints(3))
            val v = call(web3j(it), it.lucky_music_contract_address, function).map { t -> uint(t) }
            // Only three values come back, and they fill the winnings, general and affiliate
            // fields.
            PlayerInfo(winnings = v[0], general = v[1], affiliate = v[2])
        }
    }

    override fun getHowMuchMitcByMg(mg: BigInteger): Observable<BigInteger> {
        return onNode {
            // The game contract converts the given mg into a MITC amount.
            val function = Function("getHowMuchMitcByMg", listOf<Type<*>>(Uint256(mg)), uints(1))
            uint(call(web3j(it), it.lucky_music_contract_address, function)[0])
        }
    }

    // endregion

    // region transactions

    override fun buy(mitc: BigInteger, soundId: BigInteger, ether: BigInteger, affiliate: String,
                     gasPrice: BigInteger?, gasLimit: BigInteger?, pwd: String): Observable<EchoTransactionReceipt> {
        // ether is the value sent with the transaction. mitc, soundId and affiliate go into the
        // call data.
        val function = Function("buy", listOf<Type<*>>(Uint256(mitc), Uint256(soundId), Address(affiliate)),
                emptyList<TypeReference<*>>())
        return sendGame(function, ether, gasPrice, gasLimit, pwd)
    }

    override fun reLoad(mitc: BigInteger, soundId: BigInteger, gasPrice: BigInteger?, gasLimit: BigInteger?,
                        pwd: String): Observable<EchoTransactionReceipt> {
        val function = Function("reLoad", listOf<Type<*>>(Uint256(mitc), Uint256(soundId)),
                emptyList<TypeReference<*>>())
        // A reload sends no ether.
        return sendGame(function, BigInteger.ZERO, gasPrice, gasLimit, pwd)
    }

    override fun withdraws(gasPrice: BigInteger?, gasLimit: BigInteger?, pwd: String): Observable<EchoTransactionReceipt> {
        // The contract function is named "withdraw", and no ether is sent.
        val function = Function("withdraw", emptyList<Type<*>>(), emptyList<TypeReference<*>>())
        return sendGame(function, BigInteger.ZERO, gasPrice, gasLimit, pwd)
    }

    override fun transferMitc(toAddress: String, value: BigInteger, pwd: String, gasPrice: BigInteger?,
                              gasLimit: BigInteger?): Observable<String> {
        val function = Function("transfer", listOf<Type<*>>(Address(toAddress), Uint256(value)),
                emptyList<TypeReference<*>>())
        // A token transfer goes to the MITC contract with zero ether, while the recipient and
        // amount travel in the call data.
        return onNode {
            send(it, pwd, it.mitc_contract_address, FunctionEncoder.encode(function), BigInteger.ZERO, gasPrice, gasLimit)
        }
    }

    override fun transfer(wallet: EthWallet, toAddress: String, value: BigInteger, pwd: String,
                          gasPrice: BigInteger?, gasLimit: BigInteger?, remark: String?): Observable<String> {
        // the remark travels as the transaction's data (UTF-8 bytes)
        val data = if (remark.isNullOrEmpty()) "" else Numeric.toHexString(remark.toByteArray(Charsets.UTF_8))
        return onNode {
            // The wallet passed in must be the stored one. The check runs inside onNode, so a
            // mismatch arrives as an onError.
            if (wallet.address != address()) {
                throw IOException("not the saved wallet")
            }
            send(it, pwd, toAddress, data, value, gasPrice, gasLimit)
        }
    }

    override fun getTransaction(hash: String): Observable<EthTransaction> {
        return onNode {
            val response = web3j(it).ethGetTransactionByHash(hash).send()
            if (response.hasError()) {
                // A node error is raised as an IOException; otherwise the whole response is passed
                // on.
                throw IOException(response.error.message)
            }
            response
        }
    }

    // endregion
}
