// Stand-in for the Proxy SDK (not served): the error its network layer raises on an unauthorised answer.
package co.proxy.common.network

class UnauthorisedException : Exception()
