/*
 * Checks the adoption contract's issuance rules by building single transactions in Corda's mock
 * ledger and asserting whether each one verifies or fails with a given message. Every test goes
 * through run, which wraps the transaction DSL. adopt fills in one output and a Create command,
 * and pet makes states that differ only by petId. The cases cover valid ids, the command type,
 * input and output counts, the petId range, distinct parties and signer counts.
 */
package com.template;

import static com.template.AdoptionContract.ADOPTION_CONTRACT_ID;
import static net.corda.testing.node.NodeTestUtils.transaction;

import com.google.common.collect.ImmutableList;

import java.security.PublicKey;
import java.util.function.Consumer;

import net.corda.testing.core.TestIdentity;
import net.corda.testing.dsl.TransactionDSL;
import net.corda.testing.node.MockServices;
import org.junit.Test;

/**
 * Runs AdoptionContract.verify in Corda's MockServices, which loads it from the com.template CorDapp.
 */
public class AdoptionContractTest {
    /**
     * JUnit 4 creates a new test instance per method, so each test gets fresh mock services and
     * identities.
     */
    private final MockServices ledgerServices = new MockServices(ImmutableList.of("com.template"));
    private final TestIdentity owner = TestIdentity.fresh("Owner");
    private final TestIdentity adopter = TestIdentity.fresh("Adopter");
    private final PublicKey ownerKey = owner.getPublicKey();
    private final PublicKey adopterKey = adopter.getPublicKey();

    /**
     * Builds one transaction; it must verify when expected is null, else fail with that message.
     */
    private void run(String expected, Consumer<TransactionDSL<?>> body) {
        transaction(ledgerServices, tx -> {
            body.accept(tx);
            // failsWith passes only if verification throws with this text in its message.
            return expected == null ? tx.verifies() : tx.failsWith(expected);
        });
    }

    /**
     * Issues the given adoption under a Create command with the given signers.
     */
    private void adopt(String expected, AdoptionState state, PublicKey... signers) {
        run(expected, tx -> {
            tx.output(ADOPTION_CONTRACT_ID, state);
            // Signers are passed in the order given, so tests can check that order does not
            // matter.
            tx.command(ImmutableList.copyOf(signers), new AdoptionContract.Create());
        });
    }

    /**
     * Owner and adopter are always the two distinct fixed identities, so only petId varies.
     */
    private AdoptionState pet(int petId) {
        return new AdoptionState(petId, owner.getParty(), adopter.getParty());
    }

    @Test
    public void validAdoptionVerifies() {
        // Both ends of the range pass (0 and 15) with either signer order.
        adopt(null, pet(0), ownerKey, adopterKey);
        adopt(null, pet(15), adopterKey, ownerKey);
    }

    @Test
    public void onlyCreateCommandIssues() {
        run("Required com.template.AdoptionContract.Create command", tx -> {
            tx.output(ADOPTION_CONTRACT_ID, pet(1));
            // Action is a command, but not Create, so issuance is refused.
            tx.command(ImmutableList.of(ownerKey, adopterKey), new AdoptionContract.Commands.Action());
        });
    }

    @Test
    public void noInputsAndOneOutput() {
        run("No inputs when issuing adoptation", tx -> {
            tx.input(ADOPTION_CONTRACT_ID, pet(1));
            tx.output(ADOPTION_CONTRACT_ID, pet(1));
            tx.command(ImmutableList.of(ownerKey, adopterKey), new AdoptionContract.Create());
        });
        run("One output", tx -> {
            tx.output(ADOPTION_CONTRACT_ID, pet(1));
            tx.output(ADOPTION_CONTRACT_ID, pet(2));
            tx.command(ImmutableList.of(ownerKey, adopterKey), new AdoptionContract.Create());
        });
    }

    @Test
    public void petIdOutsideZeroToFifteenIsRejected() {
        String message = "the petId has to be between 0 and 15, we only have 16 pets";
        // These are the nearest ids outside the range, one on each side.
        adopt(message, pet(-1), ownerKey, adopterKey);
        adopt(message, pet(16), ownerKey, adopterKey);
    }

    @Test
    public void partiesAndSigners() {
        adopt("owner and adopter cant be same", new AdoptionState(1, owner.getParty(), owner.getParty()), ownerKey, adopterKey);
        adopt("owner and adopter have to sign", pet(1), ownerKey);
        // The third key is a new identity, making three signers.
        adopt("there must be two signers", pet(1), ownerKey, adopterKey, TestIdentity.fresh("Other").getPublicKey());
    }
}
