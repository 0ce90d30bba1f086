/**
 * A student's attempt, with deliberate flaws for the checker to report: the balance is public,
 * withdraw never refuses, and getOwnerName is not quite the name the specification asks for.
 */
public class BankAccount {
    private String owner;
    public double balance;

    public BankAccount(String owner, double balance) {
        this.owner = owner;
        this.balance = balance;
    }

    public String getOwnerName() {
        return owner;
    }

    public double getBalance() {
        return balance;
    }

    public boolean withdraw(double amount) {
        balance -= amount;
        return true;
    }

    public void print() {
        System.out.println(owner + ": " + balance);
    }
}
