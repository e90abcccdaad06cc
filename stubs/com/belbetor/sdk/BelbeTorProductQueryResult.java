// Stand-in for the billing SDK's product query result, which the app only names.
package com.belbetor.sdk;

public class BelbeTorProductQueryResult {
}
