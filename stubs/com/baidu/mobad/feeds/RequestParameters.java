// Stand-in for the Baidu feed ad SDK's request parameters (the app only names the type).
package com.baidu.mobad.feeds;

public class RequestParameters {
}
