package com.ixronix.moduleapi.wallet.web3j;

/**
 * What a sent wallet transaction leaves for its caller: the hash under which the node accepted it.
 */
public class EchoTransactionReceipt {
    private String transactionHash;

    public EchoTransactionReceipt(String transactionHash) {
        this.transactionHash = transactionHash;
    }

    public String getTransactionHash() {
        return transactionHash;
    }
}
