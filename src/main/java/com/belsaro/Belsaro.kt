/*
 * Keeps one lazily created Belsaro, and its config must be assigned before anything reads it.
 */
package com.belsaro

class Belsaro {

    companion object {

        private var instance: Belsaro? = null

        fun getInstance(): Belsaro {
            if (instance == null) {
                instance = Belsaro()
            }

            return instance!!
        }

    }

    lateinit var config: BelsaroConfig

}
