package com.valnerix.wj.qhlcptxin.Gson;

/** An error reply: code and msg, as in Codegson. */
public class ErrorGson extends Codegson {
}
