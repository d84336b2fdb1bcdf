package com.dalteza.fusionapplication.data.model.response.sharedspace

/** The bookSpace answer: the booking made, as getBookedSpaces lists it. */
typealias BookSpaceResponse = BookedSpace
