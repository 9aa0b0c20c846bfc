package com.tordenix.netcasttennis.wxapi;

/**
 * Inherits all handling, so pay results arriving here reach the same registered pay handler.
 */
public class WXPayEntryActivity extends WXEntryActivity  {
// 支付结果入口，处理方式与 WXEntryActivity 相同
}
