package com.ixronix.moduleapi.wallet;

import com.ixronix.echo.gdmodel.EthWallet;
import com.ixronix.moduleapi.wallet.web3j.EchoTransactionReceipt;

import org.web3j.protocol.core.methods.response.EthTransaction;

import java.math.BigInteger;

import rx.Observable;

/**
 * The user's Ethereum wallet as the host and the plugins see it: the saved wallet, its password
 * check, its ETH and MITC balances, the Lucky Music game contract (round, player, buy, reload,
 * withdraw) and transfers. The plugin that owns the wallet registers its implementation with
 * APPConfig.putObject; the others reach it through {@code walletManager}.
 * Amounts are integers in the smallest unit (wei, or MITC with 18 decimals). Gas price and gas
 * limit may be null; then the game config's defaults apply.
 */
public interface IWalletManager {

    /**
     * The saved wallet, or null when the user has none.
     */
    EthWallet getEthWallet();

    /**
     * Saves wallet as the user's wallet, replacing any earlier one.
     */
    void save(EthWallet wallet);

    /**
     * Removes the saved wallet (its key file too).
     */
    void delete();

    /**
     * The password last confirmed with checkPwd in this run, "" before that; password dialogs
     * start filled with it.
     */
    String getPwd();

    /**
     * True when pwd unlocks the saved wallet.
     */
    boolean checkPwd(String pwd);

    /**
     * ETH balance of the wallet, in wei.
     */
    Observable<BigInteger> getBalance();

    /**
     * MITC token balance of the wallet.
     */
    Observable<BigInteger> getMitcBalance();

    /**
     * The game's current round.
     */
    Observable<RoundInfo> getCurrentRoundInfo();

    /**
     * The wallet's player record in the game (keys, chosen song, vaults, round spending).
     */
    Observable<PlayerInfo> getPlayerInfoByAddress();

    /**
     * The wallet's game earnings (winnings, general and affiliate vaults).
     */
    Observable<PlayerInfo> getPlayerEarnings();

    /**
     * The MITC price of mg game keys in the current round.
     */
    Observable<BigInteger> getHowMuchMitcByMg(BigInteger mg);

    /**
     * Buys keys for soundId with mitc from the wallet plus ether (wei), crediting affiliate.
     */
    Observable<EchoTransactionReceipt> buy(BigInteger mitc, BigInteger soundId, BigInteger ether,
                                           String affiliate, BigInteger gasPrice, BigInteger gasLimit,
                                           String pwd);

    /**
     * Buys keys for soundId with mitc from the game vaults.
     */
    Observable<EchoTransactionReceipt> reLoad(BigInteger mitc, BigInteger soundId, BigInteger gasPrice,
                                              BigInteger gasLimit, String pwd);

    /**
     * Withdraws all game earnings to the wallet.
     */
    Observable<EchoTransactionReceipt> withdraws(BigInteger gasPrice, BigInteger gasLimit, String pwd);

    /**
     * Sends value MITC to toAddress; emits the transaction hash.
     */
    Observable<String> transferMitc(String toAddress, BigInteger value, String pwd, BigInteger gasPrice,
                                    BigInteger gasLimit);

    /**
     * Sends value wei from wallet to toAddress, remark as the transaction's data; emits the
     * transaction hash.
     */
    Observable<String> transfer(EthWallet wallet, String toAddress, BigInteger value, String pwd,
                                BigInteger gasPrice, BigInteger gasLimit, String remark);

    /**
     * The transaction with this hash, as the node reports it.
     */
    Observable<EthTransaction> getTransaction(String hash);
}
