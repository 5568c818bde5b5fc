package result

import com.alvarix.base.Resource

/** What the repository returns: a Resource whose payload type the holder that stores it gives. */
typealias NetworkResult = Resource<Nothing>
