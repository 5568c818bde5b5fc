package network

/** A call's result as MyAddressesScreen's observers read it (status, data, message). */
typealias ApiResponse = com.alvarix.base.Resource<Any?>
