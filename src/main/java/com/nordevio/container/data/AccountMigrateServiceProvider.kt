/*
 * Lazily supplies one shared account-migration repository: the first call to
 * provideAccountMigrationRepository builds it from AccountMigrationApiFactory.migrationApi and
 * stores it in accountMigrationRepository, and later calls return that stored instance.
 */
package com.nordevio.container.data

import com.nordevio.container.data.repositories.AccountMigrationApiFactory
import com.nordevio.container.data.repositories.AccountMigrationRepository
import com.nordevio.container.data.repositories.IAccountMigrationRepository

object AccountMigrateServiceProvider {
    /**
     * A non-null value assigned here from outside is returned as-is by the provider, and no
     * repository is built.
     */
    var accountMigrationRepository: IAccountMigrationRepository? = null

    fun provideAccountMigrationRepository(): IAccountMigrationRepository =
        accountMigrationRepository ?: createAccountMigrationRepository()

    private fun createAccountMigrationRepository(): IAccountMigrationRepository {
        val repository = AccountMigrationRepository(AccountMigrationApiFactory.migrationApi)
        accountMigrationRepository = repository
        return repository
    }
}
