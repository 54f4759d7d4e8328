package com.to.base.network;

/**
 * 金币业务类型（StatsReporter.reportCoinBusiness 以 toString() 上报）；代码中尚无调用方给出取值
 */
public enum CoinBusinessType {
}
