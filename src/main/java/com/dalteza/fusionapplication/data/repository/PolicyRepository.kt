package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.BaseRepository

/** The policy calls; PoliciesStore holds one. */
class PolicyRepository : BaseRepository()
