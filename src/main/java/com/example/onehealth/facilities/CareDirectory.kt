package com.example.onehealth.facilities

/** One row of the local hospital master. */
data class HospitalOption(val code: String, val name: String, val township: String, val latitude: Double, val longitude: Double)

/** The hospitals of the local master; empty until the master is first read. */
data class CareDirectory(val hospitals: List<HospitalOption> = emptyList())
